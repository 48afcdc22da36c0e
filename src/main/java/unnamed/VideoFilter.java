package unnamed;

import android.content.Context;

/**
 * A camera filter of the record screen: a name for the filter list and a colour transform
 * (3x3 matrix, then an offset) applied to every preview and recorded frame.
 */
public abstract class VideoFilter implements EffectConfig {

    public abstract CharSequence getName(Context context);

    /**
     * Row-major 3x3 colour matrix followed by the r, g, b offset: 12 values.
     */
    public abstract float[] getColorTransform(Context context);

    @Override
    public FilterProgram createFilter(Context context) {
        return new FilterProgram(getColorTransform(context));
    }
}
