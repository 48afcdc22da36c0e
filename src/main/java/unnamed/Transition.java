/*
 * Base for transitions between two images: subclasses return icon and title resources and build a
 * Tween from the previous and current sources. The reversed flag is stored for callers.
 */
package unnamed;

public abstract class Transition
{
    private int durationMs = 3000;
    private boolean reversed;

    public boolean isReversed()
    {
        return reversed;
    }

    public void setReversed(boolean isReverse)
    {
        reversed = isReverse;
    }

    public abstract Tween createAnimation(BitmapSource prev, BitmapSource curr);

    public abstract int getIconRes();

    public abstract int getTitleRes();

}
