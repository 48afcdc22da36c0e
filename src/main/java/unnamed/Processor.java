/*
 * Base of one animation step; duration defaults to 0, which composite parents in the parser
 * replace with their own.
 */
package unnamed;

/**
 * Processor代表动画的一个独立步骤，最终通过build方法生成Tween。
 */

public abstract class Processor {
    int duration;


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public abstract Tween build(BuildContext context);

}
