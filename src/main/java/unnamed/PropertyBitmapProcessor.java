/*
 * Builds a TransformCanvasProcessor from the configured source and duration, then applies the
 * stored transforms in insertion order, so a later transform of the same kind replaces an earlier
 * one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PropertyBitmapProcessor extends BitmapProcessor {

    private List<Transform> transforms = new ArrayList<>();

    public void addTransform(Transform transform) {
        transforms.add(transform);
    }

    @Override
    public Tween build(BuildContext context) {
        TransformCanvasProcessor target = new TransformCanvasProcessor(createSource(context));
        target.setDuration(getDuration());
        for (Transform transform : transforms) {
            transform.applyTo(target);
        }
        applyInterpolator(target, context);
        return target;
    }
}
