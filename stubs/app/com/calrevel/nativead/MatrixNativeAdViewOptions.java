/*
 * Carries style values for a template native ad in final fields, set by the constructors and
 * returned unchanged by the getters; CtaOptions adds a background colour and a corner to
 * TextOptions.
 */
package com.calrevel.nativead;

/**
 * Stand-in for the calrevel ad mediation SDK: per-call style of a template native ad. Sizes and
 * colours are resource ids; -1 means "not set".
 */
public class MatrixNativeAdViewOptions {
    private final int backgroundColor;
    private final TextOptions titleOptions;
    private final TextOptions bodyOptions;
    private final CtaOptions ctaOptions;

    public MatrixNativeAdViewOptions(int backgroundColor, TextOptions titleOptions, TextOptions bodyOptions, CtaOptions ctaOptions) {
        this.backgroundColor = backgroundColor;
        this.titleOptions = titleOptions;
        this.bodyOptions = bodyOptions;
        this.ctaOptions = ctaOptions;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public TextOptions getTitleOptions() {
        return titleOptions;
    }

    public TextOptions getBodyOptions() {
        return bodyOptions;
    }

    public CtaOptions getCtaOptions() {
        return ctaOptions;
    }

    public static class TextOptions {
        private final int textSize;
        private final int textColor;
        private final boolean textAllCaps;
        private final TextStyle textStyle;

        public TextOptions(int textSize, int textColor, boolean textAllCaps, TextStyle textStyle) {
            this.textSize = textSize;
            this.textColor = textColor;
            this.textAllCaps = textAllCaps;
            this.textStyle = textStyle;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public boolean isTextAllCaps() {
            return textAllCaps;
        }

        public TextStyle getTextStyle() {
            return textStyle;
        }
    }

    public static class CtaOptions extends TextOptions {
        private final int backgroundColor;
        private final int corner;

        public CtaOptions(int textSize, int textColor, boolean textAllCaps, TextStyle textStyle, int backgroundColor, int corner) {
            super(textSize, textColor, textAllCaps, textStyle);
            this.backgroundColor = backgroundColor;
            this.corner = corner;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getCorner() {
            return corner;
        }
    }
}
