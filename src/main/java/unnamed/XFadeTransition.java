/*
 * Builds a cross fade inside one EffectGroup: over 2000, the previous image's alpha goes from 1 to
 * 0 while the current image drifts by 60 on a random axis. The current image then holds for 500.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.R;

public class XFadeTransition extends Transition {

    @Override
    public int getIconRes() {
        return R.drawable.video_photo_transition_x_fade;
    }

    @Override
    public int getTitleRes() {
        return R.string.photo_edit_video_transition_x_fade;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr) {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();

        EffectGroup effectSequential = new EffectGroup();

        TransformCanvasProcessor translate = new TransformCanvasProcessor(curr);
        // The axis is drawn first and then the sign, so (60,0), (0,60), (-60,0) and (0,-60) are
        // equally likely.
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

        TransformCanvasProcessor fade = new TransformCanvasProcessor(prev);
        fade.setAlpha(1.f, 0.f);
        fade.setDuration(2000);
        effectSequential.addChild(fade);

        sequentialAnimation.add(effectSequential);

        // The final hold shows the current image alone once the fade is done.
        ImageProcessor last =  new ImageProcessor(curr);
        last.setDuration(500);
        sequentialAnimation.add(last);

        return sequentialAnimation;
    }

}
