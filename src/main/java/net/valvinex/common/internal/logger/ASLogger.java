package net.valvinex.common.internal.logger;

import android.util.Log;

import unnamed.Logger;

/**
 * The consent screens' logger: errors go to the app's Logger, messages to the log.
 */
public class ASLogger {
    private static final String TAG = "Consent";

    public static void e(Throwable error) {
        Logger.log(error);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message);
        Logger.log(error);
    }
}
