/*
 * Looks up resources by name at run time through Resources.getIdentifier in the calling context's
 * package, so library code can reach resources whose ids are not compiled in. An unknown name
 * gives id 0. getDrawableId, getId and getLayout pass that 0 back, while getColor, getDrawable and
 * getString then throw Resources.NotFoundException.
 */
package com.norvarix.display;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ViewHelper {

    public static int getColor(Context context, String name) {
        int color;
        // Context.getColor exists only from API 23 (M); older versions use the Resources method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            color = context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
        } else {
            color = context.getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
        }
        return color;
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
