package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.cymevik.withmusic.videoshow.MainApplication;

/**
 * Resource lookups by name in the app's package.
 */
public class ResourceUtils {

    /** False for -1 and 0 (the "not set" values) and for ids the app does not hold. */
    public static boolean isResourceValid(Context context, int resId) {
        if (resId == -1 || resId == 0) {
            return false;
        }
        try {
            context.getResources().getResourceName(resId);
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static int getColorId(String name) {
        Context context = MainApplication.getAppContext();
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static String getString(String name) {
        Context context = MainApplication.getAppContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** The value of the field {@code name} of an R class (e.g. R.drawable.class); -1 if absent. */
    public static int getResourceId(Class<?> rClass, String name) {
        try {
            return rClass.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
