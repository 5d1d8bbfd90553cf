/*
 * Runs the app end to end under Robolectric against a local BackendServer loaded from a JSON file,
 * prints what the three home lists show, and saves a screenshot. Its static helpers are shared
 * with HomeActivityTest, and they must be called in order. backend must come before launch so the
 * app's very first requests already reach the local server. finishTasks must follow anything that
 * starts background tasks, before their results are read.
 */
package com.evleria.mphoto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.mphoto.activities.HomeActivity;
import com.evleria.mphoto.util.AppUtil;
import com.facebook.ads.Ad;

import example.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user would, under Robolectric: the backend stand-in on 127.0.0.1 with the data
 * file -Dmphoto.data (else stubs/backend-data.json), user -Dmphoto.user signed in when given. Prints
 * what the home lists show and writes target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("mphoto.data", "stubs/backend-data.json"))));
        // An empty mphoto.user leaves the app signed out, because AppUtil treats an empty id as
        // nobody.
        BackendServer backend = backend(data, System.getProperty("mphoto.user", ""));
        HomeActivity activity = launch();
        // Advancing the paused main-looper clock by Ad.LOAD_MILLIS lets the native ad finish
        // loading, so the screenshot includes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ad.LOAD_MILLIS));
        System.out.println("Signed in: '" + AppUtil.getUserId(activity) + "'");
        System.out.println("Recently played: " + shown(activity, R.id.resentMusicList_home));
        System.out.println("Popular sounds: " + shown(activity, R.id.mostPlayeMusicList_home)
                + (activity.findViewById(R.id.mostPlaye_nodata).getVisibility() == View.VISIBLE ? " (no data)" : ""));
        System.out.println("Top sounds: " + shown(activity, R.id.topPlayeMusicList_home));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; GraphicsMode NATIVE on the class is
        // what lets the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        backend.stop();
    }

    /** Starts the backend stand-in with the given data, points the app at it and signs the user in. */
    public static BackendServer backend(String data, String user) throws Exception {
        BackendServer backend = new BackendServer(data);
        // Every later AppUtil.post reads this property and swaps BACKEND for the server's base
        // URL, on every call.
        System.setProperty("mphoto.backend", backend.baseUrl());
        // Writes to the application's preferences, the same store the activity reads, so the user
        // is signed in before the screen first loads.
        AppUtil.setUserId(RuntimeEnvironment.getApplication(), user);
        return backend;
    }

    /** Starts HomeActivity and lets its lists load. */
    public static HomeActivity launch() throws Exception {
        // setup drives the activity through create, start, resume and visible, so HomeFragment is
        // attached before the tasks are drained.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        finishTasks();
        return activity;
    }

    /** Runs what the main thread has queued, waits for the background tasks started so far, then runs their results. */
    public static void finishTasks() throws Exception {
        // The first idle runs queued main-thread work, such as the fragment transaction, which may
        // start AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so when the marker runs, every task
        // queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // Ten seconds bounds a stuck request: get then throws TimeoutException and fails the
        // caller.
        marker.get(10, TimeUnit.SECONDS);
        // The second idle delivers the onPostExecute calls those tasks posted. Tasks started
        // during this idle are not waited for, so call again if results start more tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each item a list shows. */
    public static List<String> shown(HomeActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> items = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, so items scrolled out of view are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < item.getChildCount(); j++) {
                // Only direct TextView children count, and text in nested layouts is skipped.
                // Example: a row with title One and artist Ann becomes "One - Ann".
                if (item.getChildAt(j) instanceof TextView) {
                    texts.add(((TextView) item.getChildAt(j)).getText().toString());
                }
            }
            items.add(String.join(" - ", texts));
        }
        return items;
    }
}
