package com.calrevel.nativead.template.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for the calrevel ad mediation SDK: the call-to-action button background.
 */
public class DrawableUtil {

    /** A rounded rectangle of {@code color} (corner in dp), darker while pressed. */
    public static Drawable makeSelector(int color, int corner) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, shape(Color.HSVToColor(Color.alpha(color), hsv), corner));
        selector.addState(new int[]{}, shape(color, corner));
        return selector;
    }

    private static Drawable shape(int color, int corner) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(corner * Resources.getSystem().getDisplayMetrics().density);
        return shape;
    }
}
