/*
 * Builds a push transition inside one EffectGroup. Over 2000, the current image moves from a unit
 * offset to rest while the previous image moves from rest by the opposite offset. The current
 * image then holds for 500.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.R;

public class PushTransition extends Transition
{

    @Override
    public int getIconRes()
    {
        return R.drawable.video_photo_transition_push;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.photo_edit_video_transition_default;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr)
    {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();
        float translateX;
        float translateY;

        // The axis is drawn first and then the sign, so the offset is one of (1,0), (0,1), (-1,0)
        // or (0,-1) with equal chance.
        int r = (int) (2 * Math.random());

        if (r == 0) {
            translateX = 1;
            translateY = 0;
        } else {
            translateX = 0;
            translateY = 1;
        }

        r = (int) (2 * Math.random());

        if (r == 0) {
            if (translateX > 0) {
                translateX = -translateX;
            }
            if (translateY > 0) {
                translateY = -translateY;
            }
        }

        EffectGroup effect = new EffectGroup();

        TransformCanvasProcessor currTranslate = new TransformCanvasProcessor(curr);
        currTranslate.setTranslate(translateX, translateY, 0, 0);
        currTranslate.setDuration(2000);
        effect.addChild(currTranslate);

        TransformCanvasProcessor prevTranslate = new TransformCanvasProcessor(prev);
        // Negating the offset makes both layers travel the same way: with translateX at -1, curr
        // goes from -1 to 0 and prev goes from 0 to 1.
        prevTranslate.setTranslate(0, 0, -translateX, -translateY);
        prevTranslate.setDuration(2000);
        effect.addChild(prevTranslate);
        sequentialAnimation.add(effect);

        ImageProcessor images = new ImageProcessor(curr);
        images.setDuration(500);
        sequentialAnimation.add(images);
        return sequentialAnimation;
    }

}
