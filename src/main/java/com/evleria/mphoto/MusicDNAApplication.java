/*
 * Installs LeakCanary once, when the Application is created, and keeps the RefWatcher it returns.
 * Any Context can reach that watcher through its application context.
 */
package com.evleria.mphoto;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class MusicDNAApplication extends Application {
    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        return ((MusicDNAApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
    }
}
