package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper, for work that must run on the UI thread.
 */
public class MainThread {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
