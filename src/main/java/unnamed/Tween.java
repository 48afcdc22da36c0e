package unnamed;

import android.graphics.Bitmap;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Tween是一个小型的动画引擎，只负责来一个进度，我就计算好结果。
 * 对接方只需给一个逻辑时间，进度经插值后交给子类应用。
 */

public abstract class Tween {

    private Bitmap bitmap;
    private int width, height;

    private int duration;
    private Interpolator interpolator = new LinearInterpolator();

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Width and height are taken from the bitmap here and are only updated by another
        // setBitmap call.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The fps argument is ignored, and progress divides by this tween's own duration. For
     * example, 150 over 100 clamps to 1. A zero duration gives 1 for any positive time. Returns
     * true once finished.
     */
    public boolean advance(int currentTime, int fps) {
        // 计算进度
        float progress = (float)currentTime / this.duration;
        // Only the upper end is clamped, so a negative time reaches the interpolator unchanged.
        if (progress > 1) {
            progress = 1;
        }
        applyProgress(interpolator.getInterpolation(progress));
        return progress >= 1;
    }

    /**
     * 应用进度。
     *
     * @param progress 进度，已经做了插值转换
     */
    protected abstract void applyProgress(float progress);

    public void reset() {
        // 子类可重写以重置资源
    }

}
