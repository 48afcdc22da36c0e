package unnamed;

import android.content.Context;

public class DisplayUtils2 {

    public static int dpToPx(Context context, int dpi) {
        return Math.round(dpi * getDensity(context));
    }

    private static float getDensity(Context context) {
        // The display's density scale. For example, 2.0 on an xhdpi screen, so 16 dp becomes 32 px.
        return context.getResources().getDisplayMetrics().density;
    }
}
