/*
 * Builds a slide transition in which the current image stays in place while the previous image
 * moves, over 2000, from rest by one unit along a random axis and sign. The current image then
 * holds for 500.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.R;

public class SlideTransition extends Transition
{
    @Override
    public int getIconRes()
    {
        return R.drawable.video_photo_transition_slide;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.photo_edit_video_transition_slide;
    }

    @Override
    public Tween createAnimation(BitmapSource prev, BitmapSource curr)
    {
        SequentialAnimation sequentialAnimation = new SequentialAnimation();

        EffectGroup effect = new EffectGroup();
        // No translate is set on the current layer, so it is not moved.
        TransformCanvasProcessor currLayer = new TransformCanvasProcessor(curr);
        currLayer.setDuration(2000);
        effect.addChild(currLayer);
        TransformCanvasProcessor prevLayer = new TransformCanvasProcessor(prev);
        prevLayer.setDuration(2000);
        // The index runs from 0 to 3, picking (-1,0), (0,-1), (1,0) or (0,1) as the end offset
        // with equal chance.
        switch ((int)(4 * Math.random())) {
            case 0:
                prevLayer.setTranslate(0, 0, -1, 0);
                break;
            case 1:
                prevLayer.setTranslate(0, 0, 0, -1);
                break;
            case 2:
                prevLayer.setTranslate(0, 0, 1, 0);
                break;
            case 3:
                prevLayer.setTranslate(0, 0, 0, 1);
                break;
        }

        effect.addChild(prevLayer);
        sequentialAnimation.add(effect);

        ImageProcessor images =  new ImageProcessor(curr);
        images.setDuration(500);
        sequentialAnimation.add(images);
        return sequentialAnimation;
    }

}
