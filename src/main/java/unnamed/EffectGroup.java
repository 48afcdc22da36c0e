/*
 * Runs all children in parallel. Every advance call reaches each child with the same frame, and
 * the group lasts as long as its longest child.
 */
package unnamed;

import java.util.List;

public class EffectGroup extends EffectGroupBase  {

    @Override public int getDuration() {
        int result = 0;
        List<Tween> children = getChildren();
        for (Tween child : children) {
            if (child.getDuration() > result)
                result = child.getDuration();
        }
        return result;
    }

    @Override public boolean advance(int frame, int fps) {
        List<Tween> children = getChildren();
        boolean result = true;
        for (int i = 0; i < children.size(); i++) {
            Tween effect = children.get(i);
            // Every child is advanced even after one returns false, so none misses a frame. The
            // result is true only if all children return true, which includes an empty group.
            if (!effect.advance(frame, fps))
                result = false;
        }
        return result;
    }

}
