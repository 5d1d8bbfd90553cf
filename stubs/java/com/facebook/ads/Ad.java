/*
 * Stand-in for the Facebook Audience Network ad service (com.facebook.ads), which is not rebuilt here:
 * only the members this app calls. A load reports a blank ad loaded a moment later; nothing is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    /** Waits this long before reporting an ad loaded. */
    public static final long LOAD_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    protected Ad(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        // Unlike the real library, which requests an ad and may report onError, this stub fetches
        // nothing and reports success after LOAD_MILLIS.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                config.listener.onAdLoaded(Ad.this);
            }
        }, LOAD_MILLIS);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Drops a load still under way and the ad with it. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }

    public static class LoadAdConfig {
        AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
