/*
 * onCreate stores the Application in a static field, sets up Prefs with it and registers the
 * network receiver. The static helpers (application context, work and cache folders, main-thread
 * posting) read that field, so they work only after onCreate has run.
 */
package com.cymevik.withmusic.videoshow;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import com.cymevik.withmusic.videoshow.recceiver.NetworkReceiver;

import unnamed.Prefs;

public class MainApplication extends Application {

    private static MainApplication instance;
    /**
     * Bound to the main looper, so runnables given to postDelayed run on the UI thread whichever
     * thread posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new Prefs.Builder().setContext(this).build();
        // Connectivity broadcasts reach only receivers registered at run time (API 24 and later).
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** The app's private folder for files it copies out of the assets. */
    public static File getWorkDir() {
        File dir = new File(instance.getFilesDir(), "work");
        // mkdirs runs on every call so the folder exists even after being deleted. Its result is
        // ignored and the path is returned either way.
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDirectory() {
        return instance.getCacheDir();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
