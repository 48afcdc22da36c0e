/*
 * Abstract holder of a scene's fixed name and path, plus a current bitmap and frame source that
 * other code may set; subclasses decide in prepareFrame how a time maps to a frame.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 场景，持有名称、路径和当前图片
 */
public abstract class Scene {

    private final String name;
    private String path;
    private Bitmap bitmap;
    private FrameSource frameSource;

    public Scene(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public FrameSource getFrameSource() {
        return frameSource;
    }

    public void setFrameSource(FrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap value) {
        bitmap = value;
    }

    public String getPath() {
        return path;
    }

    /**
     * SceneAnimation calls this with its own time on every advance.
     */
    public abstract boolean prepareFrame(int time);

}
