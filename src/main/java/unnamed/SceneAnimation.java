/*
 * Effect group that, after advancing its children, asks its scene to prepare the frame for the
 * same time.
 */
package unnamed;

public class SceneAnimation extends EffectGroup {

    Scene scene;

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public boolean advance(int now, int fps) {
        boolean result = super.advance(now, fps);

        // 让场景准备当前时间的帧
        if (scene != null) {
            scene.prepareFrame(now);
        }

        return result;
    }
}
