/*
 * Static wrapper over one SharedPreferences file. Builder.build must run before any get or put,
 * because every accessor reads the static prefs field directly. The Builder requires a context and
 * uses the package name as the file name when no name is set. Writes go through apply, so the
 * value is visible in memory at once and reaches disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Prefs {
    private static SharedPreferences prefs;
    /**
     * Keeps only the most recent editor; each put makes a fresh one.
     */
    private static SharedPreferences.Editor editor;

    private static void init(Context context, String prefName) {
        prefs = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String str) {
        editor = prefs.edit();
        editor.putString(key, str);
        editor.apply();
    }

    public static String getString(String key, String defString) {
        return prefs.getString(key, defString);
    }

    public static void putInt(String key, int anInt) {
        editor = prefs.edit();
        editor.putInt(key, anInt);
        editor.apply();
    }

    public static int getInt(String key, int defInt) {
        return prefs.getInt(key, defInt);
    }

    public static void putBoolean(String key, Boolean aBoolean) {
        editor = prefs.edit();
        editor.putBoolean(key, aBoolean);
        editor.apply();
    }

    public static boolean getBoolean(String key, Boolean defBoolean) {
        return prefs.getBoolean(key, defBoolean);
    }

    /**
     * The overload is chosen by value type: a boolean goes to putBoolean, a String to putString.
     */
    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static final class Builder {
        private Context context;
        private String prefName;

        public Builder setContext(Context context) {
            // Stores the application context, so the builder does not hold the caller's activity.
            this.context = context.getApplicationContext();
            return this;
        }

        /**
         * Throws when setContext was never called. A later build call repoints the static prefs at
         * the file named then.
         */
        public void build() {
            if (this.context == null) {
                throw new RuntimeException("Context not set, please set context on your Application class before using it.");
            }

            if (TextUtils.isEmpty(this.prefName)) {
                this.prefName = context.getPackageName();
            }
            Prefs.init(context, prefName);
        }
    }
}
