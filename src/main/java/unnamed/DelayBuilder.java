/*
 * Builds a DelayGroup that holds back the tween of its single child by a fixed delay.
 */
package unnamed;

public class DelayBuilder extends Processor {

    int delay;
    Processor child;

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setChild(Processor child) { //这个作为功能子节点
        this.child = child;
    }

    @Override public Tween build(BuildContext context) {
        DelayGroup group = new DelayGroup(delay);
        Tween effect = child.build(context);
        // A child without a duration of its own gets what remains after the delay: 3000 with delay
        // 1000 gives 2000.
        if (getDuration() > 0 && effect.getDuration() <= 0) {
            effect.setDuration(getDuration() - delay);
        }
        group.addChild(effect);
        return group;
    }

}
