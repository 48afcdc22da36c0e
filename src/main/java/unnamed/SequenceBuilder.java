/*
 * Builds child processors into one EffectGroup so that their tweens run in parallel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SequenceBuilder extends Processor {

    List<Processor> children = new ArrayList<>();

    public void addChild(Processor builder) {
        children.add(builder);
    }

    @Override public Tween build(BuildContext context) {
        EffectGroup result = new EffectGroup();
        for (Processor builder : children) {
            Tween effect = builder.build(context);
            // A child without a duration of its own inherits the sequence's duration.
            if (effect.getDuration() <= 0) {
                effect.setDuration(getDuration());
            }
            result.addChild(effect);
        }
        return result;
    }

}
