package unnamed;

import android.content.Context;

/**
 * A colour effect the encoder can draw with: it makes the GL program of the effect.
 */
public interface EffectConfig {

    FilterProgram createFilter(Context context);
}
