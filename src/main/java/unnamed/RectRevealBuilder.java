/*
 * Builds a RectReveal from a direction name and start and end ratios, taking its source, duration
 * and interpolator from the base class and the build context.
 */
package unnamed;

public class RectRevealBuilder extends BitmapProcessor {

    String direction;
    float start;
    float end;

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    @Override public Tween build(BuildContext context) {
        RectReveal reveal = new RectReveal(createSource(context));
        reveal.setDuration(getDuration());
        // Ratios that were never set are 0, which replaces RectReveal's default range of 1 to 0.
        reveal.setRange(start, end);
        // Names are matched exactly and case-sensitively, mixed casing included: "RightTop" but
        // "leftTop". Any other name throws, and the direction must be set before build because
        // equals is called on it.
        if (direction.equals("left")) reveal.setDirection(RectRevealDirection.Left);
        else if (direction.equals("top")) reveal.setDirection(RectRevealDirection.Top);
        else if (direction.equals("RightTop")) reveal.setDirection(RectRevealDirection.RightTop);
        else if (direction.equals("leftTop")) reveal.setDirection(RectRevealDirection.LeftTop);
        else if (direction.equals("CenterToLeft")) reveal.setDirection(RectRevealDirection.CenterToLeft);
        else if (direction.equals("CenterToTop")) reveal.setDirection(RectRevealDirection.CenterToTop);
        else if (direction.equals("CenterToLeftTop")) reveal.setDirection(RectRevealDirection.CenterToLeftTop);
        else if (direction.equals("CenterToRightTop")) reveal.setDirection(RectRevealDirection.CenterToRightTop);
        else throw new RuntimeException("direction error.");
        applyInterpolator(reveal, context);
        return reveal;
    }

}
