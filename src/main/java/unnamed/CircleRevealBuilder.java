/*
 * Builds a CircleReveal from start and end radius fractions, taking its source, duration and
 * interpolator from the base class and the build context.
 */
package unnamed;

public class CircleRevealBuilder extends BitmapProcessor {

    float startRadius;
    float endRadius;

    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    public void setEndRadius(float endRadius) {
        this.endRadius = endRadius;
    }

    @Override public Tween build(BuildContext context) {
        CircleReveal reveal = new CircleReveal(createSource(context));
        reveal.setDuration(getDuration());
        // Radii that were never set are 0.
        reveal.setRange(startRadius, endRadius);
        applyInterpolator(reveal, context);
        return reveal;
    }

}
