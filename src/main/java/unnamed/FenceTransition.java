/*
 * Builds a transition in which the previous image is split into six stripes whose range runs from
 * 1 to 0 over 2000. The stripe group also gets the current image, offset by 60 on a random axis,
 * as its other layer. The current image then holds for 500.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.R;

public class FenceTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.drawable.video_photo_transition_fence;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.photo_edit_video_transition_fence;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr)
    {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();

        TransformCanvasProcessor translate = new TransformCanvasProcessor(curr);

        // The axis is drawn first and then the sign, so the four offsets (60,0), (0,60), (-60,0)
        // and (0,-60) are equally likely.
        int r = (int)(2 * Math.random());
        final int move = 60;
        int translateX;
        int translateY;

        if (r == 0) {
            translateX = move;
            translateY = 0;
        } else {
            translateX = 0;
            translateY = move;
        }

        r = (int)(2 * Math.random());
        if (r == 0) {
            if (translateX > 0) {
                translateX = -translateX;
            }
            if (translateY > 0) {
                translateY = -translateY;
            }
        }

        translate.setIntTranslate(translateX, translateY, 0, 0);

        StripeGroup stripes = new StripeGroup(translate, prev, 6);
        stripes.setRange(1.f, 0.f);
        stripes.setDuration(2000);
        // The index runs from 0 to 3, so one of the four stripe directions is picked with equal
        // chance and the default branch is not reached.
        switch ((int)(4 * Math.random())) {
            case 0:
                stripes.setDirection(StripeDirection.ToLeft);
                break;
            case 1:
                stripes.setDirection(StripeDirection.ToTop);
                break;
            case 2:
                stripes.setDirection(StripeDirection.ToRight);
                break;
            case 3:
                stripes.setDirection(StripeDirection.ToBottom);
                break;
            default:
                break;
        }
        sequentialAnimation.add(stripes);

        ImageProcessor last =  new ImageProcessor(curr);
        last.setDuration(500);
        sequentialAnimation.add(last);

        return sequentialAnimation;
    }

}
