/*
 * Builds a StripeReveal from a direction name, start and end ratios and a stripe count, taking its
 * source, duration and interpolator from the base class and the build context.
 */
package unnamed;

public class StripeBuilder extends BitmapProcessor {

    String direction;
    float start;
    float end;
    int count;

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override public Tween build(BuildContext context) {
        // count must be set to a positive value, because the directions divide the image size by
        // it.
        StripeReveal reveal = new StripeReveal(createSource(context), count);
        reveal.setDuration(getDuration());
        // Ratios that were never set are 0, which replaces StripeReveal's default range of 0 to 1.
        reveal.setRange(start, end);
        // Only the four exact, case-sensitive names are accepted; anything else throws. The
        // direction must be set before build.
        if (direction.equals("toLeft")) reveal.setDirection(StripeDirection.ToLeft);
        else if (direction.equals("toRight")) reveal.setDirection(StripeDirection.ToRight);
        else if (direction.equals("toTop")) reveal.setDirection(StripeDirection.ToTop);
        else if (direction.equals("toBottom")) reveal.setDirection(StripeDirection.ToBottom);
        else throw new RuntimeException("direction error.");
        applyInterpolator(reveal, context);
        return reveal;
    }

}
