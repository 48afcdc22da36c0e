/*
 * Builds a transition that drifts the current image by 60 on a random axis while a rectangular
 * reveal of the previous image runs its range from 1 to 0 in a random direction. Both run for 2000
 * inside one EffectGroup, and the current image then holds for 500.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.R;

public class DynamicTransition extends Transition {

    @Override
    public int getIconRes() {
        return R.drawable.video_photo_transition_dynamic;
    }

    @Override
    public int getTitleRes() {
        return R.string.photo_edit_video_transition_dynamic;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr) {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();

        EffectGroup effectSequential = new EffectGroup();
        TransformCanvasProcessor translate = new TransformCanvasProcessor(curr);

        // Two draws choose the axis and then the sign, so each of (60,0), (0,60), (-60,0) and
        // (0,-60) has a one-in-four chance; the offset is passed as the first pair and 0,0 as the
        // second.
        int r = (int) (2 * Math.random());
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

        r = (int) (2 * Math.random());
        if (r == 0) {
            if (translateX > 0) {
                translateX = -translateX;
            }
            if (translateY > 0) {
                translateY = -translateY;
            }
        }

        translate.setIntTranslate(translateX, translateY, 0, 0);
        translate.setDuration(2000);
        effectSequential.addChild(translate);

        RectReveal reveal = new RectReveal(prev);
        // Math.random() is below 1, so the index runs from 0 to 7 and the eight directions are
        // equally likely; the default branch is not reached.
        switch ((int)(8 * Math.random())) {
            case 0:
                reveal.setDirection(RectRevealDirection.Left);
                break;
            case 1:
                reveal.setDirection(RectRevealDirection.Top);
                break;
            case 2:
                reveal.setDirection(RectRevealDirection.LeftTop);
                break;
            case 3:
                reveal.setDirection(RectRevealDirection.RightTop);
                break;
            case 4:
                reveal.setDirection(RectRevealDirection.CenterToLeft);
                break;
            case 5:
                reveal.setDirection(RectRevealDirection.CenterToTop);
                break;
            case 6:
                reveal.setDirection(RectRevealDirection.CenterToLeftTop);
                break;
            case 7:
                reveal.setDirection(RectRevealDirection.CenterToRightTop);
                break;
            default:
                break;
        }

        reveal.setRange(1.0f, 0.f);
        reveal.setDuration(2000);
        effectSequential.addChild(reveal);

        sequentialAnimation.add(effectSequential);

        // After the combined step, the current image alone is shown for 500.
        ImageProcessor last = new ImageProcessor(curr);
        last.setDuration(500);
        sequentialAnimation.add(last);

        return sequentialAnimation;
    }

}
