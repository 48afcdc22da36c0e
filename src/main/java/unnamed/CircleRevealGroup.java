/*
 * Runs a given child tween and a circle reveal of a second bitmap source side by side as one
 * effect group.
 */
package unnamed;

public class CircleRevealGroup extends EffectGroup {

    public CircleRevealGroup(Tween child, BitmapSource bitmapSource) {
        addChild(child);
        CircleReveal reveal = new CircleReveal(bitmapSource);
        addChild(reveal);
    }

    public CircleRevealGroup setRange(float start, float end) {
        // The reveal is found at index 1, where the constructor put it after the child.
        CircleReveal reveal = (CircleReveal) getChildren().get(1);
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
