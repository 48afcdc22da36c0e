/*
 * Base for composite tweens that hold an ordered list of children. The group applies no progress
 * of its own; setBitmap and reset run on the group first and then on each child in order.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public abstract class EffectGroupBase extends Tween {

    private ArrayList<Tween> children = new ArrayList<>();

    /**
     * Returns the live list, so callers such as the group subclasses reach children by index.
     */
    public List<Tween> getChildren() {
        return children;
    }

    @Override protected void applyProgress(float elapsedRatio) {

    }

    @Override public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        for (Tween child : children) {
            child.setBitmap(bitmap);
        }
    }

    public EffectGroupBase addChild(Tween child) {
        children.add(child);
        return this;
    }

    @Override public void reset() {
        super.reset();
        for (Tween child : children) {
            child.reset();
        }
    }

}
