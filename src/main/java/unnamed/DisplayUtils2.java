package unnamed;

import android.content.Context;

public class DisplayUtils2 {

    public static int dpToPx(Context context, int dpi) {
        return Math.round(dpi * getDensity(context));
    }

    private static float getDensity(Context context) {
        // Uses horizontal xdpi divided by 160. For example, xdpi 320 gives 2.0, so 16 dp becomes
        // 32 px.
        return context.getResources().getDisplayMetrics().xdpi / 160.0F;
    }
}
