/*
 * Builds each child, in insertion order, into a SequentialAnimation that plays them back to back;
 * children keep their own durations, since nothing here fills in zeros.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SequenceProcessor extends Processor {
    List<Processor> children = new ArrayList<>();

    public void addChild(Processor child) {
        children.add(child);
    }

    @Override
    public Tween build(BuildContext context) {
        SequentialAnimation span = new SequentialAnimation();
        for (Processor child : children) {
            span.addChild(child.build(context));
        }
        return span;
    }
}
