/*
 * A single shared filter that leaves colours unchanged.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.R;

/**
 * The camera picture as it is.
 */
public class NormalFilter extends VideoFilter {

    public static final NormalFilter INSTANCE = new NormalFilter();

    /**
     * The identity in the 12-number layout: the rows of a 3x3 unit matrix, then zero r, g and b
     * offsets.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0};

    private NormalFilter() {
    }

    @Override
    public CharSequence getName(Context context) {
        return context.getString(R.string.record_filter_normal);
    }

    @Override
    public float[] getColorTransform(Context context) {
        return IDENTITY;
    }
}
