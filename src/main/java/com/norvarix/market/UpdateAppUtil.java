/*
 * Reads this install's package data through the PackageManager and compares its version code with
 * the server's. It also loads the app's icon and label, and opens a URL in a new task.
 */
package com.norvarix.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.norvarix.model.UpdateAppInfo;

/**
 * This install's version, icon and label, and the store launch.
 */
public class UpdateAppUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the running app's own package is rethrown unchecked, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static int getClientVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getClientVersion(Context context) {
        return packageInfo(context).versionName;
    }

    /** Only a strictly higher server version is an update. */
    public static boolean isUpdateAvailable(Context context, UpdateAppInfo info) {
        // Example: client code 12 against server 12 is no update, but against 13 it is one. A null
        // info is never an update.
        return info != null && getClientVersionCode(context) < info.getVersion();
    }

    public static void launchPlayStoreWithUrl(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
