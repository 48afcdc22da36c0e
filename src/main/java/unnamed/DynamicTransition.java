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

    /**
     * The offset curr and a rectangular reveal of prev run together for 2000 ms. Curr then holds
     * alone for 500 ms.
     */
    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr) {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();

        EffectGroup effectSequential = new EffectGroup();
        TransformCanvasProcessor translate2 = new TransformCanvasProcessor(curr);

        // Random axis and sign: the offset is one of (±60,0) or (0,±60).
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

        translate2.setIntTranslate(translateX, translateY, 0, 0);
        translate2.setDuration(2000);
        effectSequential.addChild(translate2);

        RectReveal moveDown2 = new RectReveal(prev);
        // (int)(8 * Math.random()) is always 0–7, so one of the eight directions is always set and
        // default is never taken.
        switch ((int)(8 * Math.random())) {
            case 0:
                moveDown2.setDirection(RectRevealDirection.Left);
                break;
            case 1:
                moveDown2.setDirection(RectRevealDirection.Top);
                break;
            case 2:
                moveDown2.setDirection(RectRevealDirection.LeftTop);
                break;
            case 3:
                moveDown2.setDirection(RectRevealDirection.RightTop);
                break;
            case 4:
                moveDown2.setDirection(RectRevealDirection.CenterToLeft);
                break;
            case 5:
                moveDown2.setDirection(RectRevealDirection.CenterToTop);
                break;
            case 6:
                moveDown2.setDirection(RectRevealDirection.CenterToLeftTop);
                break;
            case 7:
                moveDown2.setDirection(RectRevealDirection.CenterToRightTop);
                break;
            default:
                break;
        }

        moveDown2.setRange(1.0f, 0.f);
        moveDown2.setDuration(2000);
        effectSequential.addChild(moveDown2);

        sequentialAnimation.add(effectSequential);

        ImageProcessor zoomIn3 = new ImageProcessor(curr);
        zoomIn3.setDuration(500);
        sequentialAnimation.add(zoomIn3);

        return sequentialAnimation;
    }

}
