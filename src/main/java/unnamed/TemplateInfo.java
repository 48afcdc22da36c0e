package unnamed;

import android.view.animation.Interpolator;

/**
 * Turns the interpolator names of a template into interpolators.
 */
public interface TemplateInfo {
    Interpolator createInterpolator(String name);
}
