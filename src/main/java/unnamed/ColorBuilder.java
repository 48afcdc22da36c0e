/*
 * Builds a solid color fill, leaving its duration unset for a parent such as SequenceBuilder to
 * fill in.
 */
package unnamed;

public class ColorBuilder extends Processor {

    int color;

    public void setColor(int color) {
        this.color = color;
    }

    @Override public Tween build(BuildContext context) {
        return new ColorFill(color);
    }

}
