/*
 * Tween that starts its first child after a fixed offset, counted in the same units as advance's
 * frame argument.
 */
package unnamed;

import java.util.List;

public class DelayGroup extends EffectGroupBase {

    private int offset;

    public DelayGroup(int offset) {
        this.offset = offset;
    }

    @Override public int getDuration() {
        List<Tween> children = getChildren();
        return children.get(0).getDuration() + offset;
    }

    @Override public boolean advance(int frame, int fps) {
        // Up to and including the offset, the child is not advanced and false is returned. After
        // that, the child sees the shifted frame: offset 10 and frame 15 give child frame 5.
        if (frame <= offset) {
            return false;
        }
        List<Tween> children = getChildren();
        return children.get(0).advance(frame - offset, fps);
    }
}
