/*
 * The group's duration is the sum of its children's; advance returns true only once the time is
 * past the last child's end, after driving that child to its full duration.
 */
package unnamed;

import java.util.List;

/**
 * 按顺序播放子Tween，通过总进度计算出每个子Tween的进度。
 */

public class SequentialAnimation extends EffectGroup {

    public void add(Tween child) {
        addChild(child);
    }

    @Override
    public int getDuration() {
        int total = 0;
        for (Tween span : getChildren()) {
            total += span.getDuration();
        }
        return total;
    }

    @Override
    public boolean advance(int now, int fps) {
        // 通过这个进度计算出子动画的进度
        int total = 0;
        List<Tween> spans = getChildren();

        // Example with durations 100 and 200: now 150 passes the first end of 100, so the second
        // child advances with 50; a time equal to an end still goes to the earlier child.
        for (Tween span : spans) {
            int end = total + span.getDuration();
            if (now <= end) {
                span.advance(now - total, fps);
                return false;
            }
            total = end;
        }

        // 没进去子动画，则播放最后的动画，到100%
        Tween last = spans.get(spans.size() - 1);
        last.advance(last.getDuration(), fps);
        return true;
    }
}
