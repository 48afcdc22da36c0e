/*
 * Builds a SceneAnimation bound to one scene and adds each child's built Tween in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景处理器，为一个场景生成一组子动画。
 */
public class SceneProcessor extends Processor {

    Scene scene;
    List<Processor> children = new ArrayList<>();

    public void addChild(Processor child) {
        children.add(child);
    }


    public void setScene(Scene scene) {
        this.scene = scene;
    }

    @Override
    public Tween build(BuildContext context) {
        SceneAnimation span = new SceneAnimation();
        span.setScene(scene);
        for (Processor child : children) {
            Tween tween = child.build(context);
            // A Tween whose duration is still 0 or less takes this processor's duration, as the
            // parser does for child processors.
            if (tween.getDuration() <= 0) {
                tween.setDuration(getDuration());
            }
            span.addChild(tween);
        }
        return span;
    }
}
