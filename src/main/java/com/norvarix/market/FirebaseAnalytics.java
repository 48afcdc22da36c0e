package com.norvarix.market;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The update library's analytics: events are recorded in the local log.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics get(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String event, Bundle params) {
        Log.i("Analytics", event + " " + params);
    }
}
