/*
 * One native-ad template whose text sizes are stored in sp and converted to pixels with the given
 * context's display metrics, while its colours come back exactly as stored.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.TypedValue;

import com.calrevel.R;

/**
 * Stand-in for the calrevel ad mediation SDK: native ad templates (the order matches the mna_style
 * attribute values). Sizes are in pixels, colours are ARGB values.
 */
public enum TemplateStyle {
    INFEED_1(R.layout.native_ad_infeed_1, 15, 13, 14, 0xFF212121, 0xFF757575, 0xFFFFFFFF, 0xFF3F51B5, 0xFFFFFFFF);

    private final int resId;
    private final int titleSp, bodySp, ctaSp;
    private final int titleColor, bodyColor, ctaTextColor, ctaBackground, backgroundColor;

    TemplateStyle(int resId, int titleSp, int bodySp, int ctaSp, int titleColor, int bodyColor,
                  int ctaTextColor, int ctaBackground, int backgroundColor) {
        this.resId = resId;
        this.titleSp = titleSp;
        this.bodySp = bodySp;
        this.ctaSp = ctaSp;
        this.titleColor = titleColor;
        this.bodyColor = bodyColor;
        this.ctaTextColor = ctaTextColor;
        this.ctaBackground = ctaBackground;
        this.backgroundColor = backgroundColor;
    }

    private static float px(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public int getResId() {
        return resId;
    }

    public float getTitleTextSize(Context context) {
        return px(context, titleSp);
    }

    public int getTitleColor(Context context) {
        return titleColor;
    }

    public int getTitleTextStyle() {
        return TextStyle.BOLD.ordinal();
    }

    public float getBodyTextSize(Context context) {
        return px(context, bodySp);
    }

    public int getBodyColor(Context context) {
        return bodyColor;
    }

    public float getCtaSize(Context context) {
        return px(context, ctaSp);
    }

    public int getCtaTextColor(Context context) {
        return ctaTextColor;
    }

    public boolean isCtaAllCap() {
        return true;
    }

    public int getCtaStyle() {
        return TextStyle.BOLD.ordinal();
    }

    public int getCtaCorner() {
        return 4;
    }

    public int getCtaBackground(Context context) {
        return ctaBackground;
    }

    public int getBackgroundColor(Context context) {
        return backgroundColor;
    }
}
