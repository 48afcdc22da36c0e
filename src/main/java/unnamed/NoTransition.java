/*
 * Fades the previous image from alpha 1 to 0 over 500 without using the current source; icon and
 * title return 0 instead of resource ids.
 */
package unnamed;

public class NoTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return 0;
    }

    @Override
    public int getTitleRes()
    {
        return 0;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr)
    {
        TransformCanvasProcessor fade = new TransformCanvasProcessor(prev);
        fade.setDuration(500);
        fade.setAlpha(1, 0);
        return fade;
    }

}
