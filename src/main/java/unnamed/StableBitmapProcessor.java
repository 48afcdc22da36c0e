/*
 * Builds an ImageProcessor that draws the source unchanged for this processor's duration.
 */
package unnamed;

public class StableBitmapProcessor extends BitmapProcessor {

    @Override
    public Tween build(BuildContext context) {
        ImageProcessor target = new ImageProcessor(createSource(context));
        target.setDuration(getDuration());
        return target;
    }
}
