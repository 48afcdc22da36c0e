/*
 * Runs a given child tween and a stripe reveal of a second bitmap source side by side as one
 * effect group.
 */
package unnamed;

public class StripeGroup extends EffectGroup {

    public StripeGroup(Tween child, BitmapSource bitmapSource, int count) {
        addChild(child);
        addChild(new StripeReveal(bitmapSource, count));
    }

    public StripeGroup setDirection(StripeDirection d) {
        // The reveal is found at index 1, where the constructor put it after the child. setRange
        // relies on the same position.
        StripeReveal reveal = (StripeReveal) getChildren().get(1);
        reveal.setDirection(d);
        return this;
    }

    public StripeGroup setRange(float start, float end) {
        StripeReveal reveal = (StripeReveal) getChildren().get(1);
        reveal.setRange(start, end);
        return this;
    }

    /**
     * Giving every child the same duration makes them end together, since the group lasts as long
     * as its longest child.
     */
    @Override public void setDuration(int duration) {
        super.setDuration(duration);
        for (Tween child : getChildren()) {
            child.setDuration(duration);
        }
    }

}
