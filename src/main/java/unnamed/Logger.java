package unnamed;

import android.util.Log;

/**
 * The app's error logger: every caught exception that the app reports goes to the log here.
 */
public class Logger {
    private static final String TAG = "VideoMaker";

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void logException(Throwable error) {
        log(error);
    }

    public static void logError(Throwable error) {
        log(error);
    }
}
