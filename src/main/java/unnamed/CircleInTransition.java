/*
 * Builds a transition in which a circle reveal over 2000 switches from the previous image to the
 * current one, which drifts in by 60 on one axis. A 500 hold on the current image follows.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.R;

public class CircleInTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.drawable.video_photo_transition_circle_in;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.photo_edit_video_transition_circle_in;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr)
    {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();

        TransformCanvasProcessor translate = new TransformCanvasProcessor(curr);

        // The first draw picks the axis and the second flips the sign, giving four equally likely
        // offsets: (60,0), (0,60), (-60,0) or (0,-60).
        int r = (int)(2 * Math.random());
        final int move =60;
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


        // The reveal group takes both the moving current layer and the previous image, so the
        // drift plays inside the reveal.
        CircleRevealGroup circleReveal = new CircleRevealGroup(translate, prev);
        circleReveal.setDuration(2000);
        circleReveal.setRange(1.0f, 0.f);
        sequentialAnimation.add(circleReveal);

        ImageProcessor last =  new ImageProcessor(curr);
        last.setDuration(500);
        sequentialAnimation.add(last);

        return sequentialAnimation;
    }

}
