/*
 * Draws one picture of a numbered sequence into the scene's bitmap per call, choosing it from the
 * time so the sequence loops, stretched over the whole bitmap and optionally clipped to a centred
 * circle; frame count and duration must be set first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A scene of numbered picture frames, shown one after another (looping) over the whole target
 * bitmap; a circle scene is clipped to the centred circle.
 */
public class ImageTemplateRenderer extends Scene {
    private final boolean circle;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int frameCount;
    private int frameDuration;

    public ImageTemplateRenderer(String name, String path, boolean circle) {
        super(name, path);
        this.circle = circle;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    @Override
    public boolean prepareFrame(int time) {
        Bitmap target = getBitmap();
        // Non-positive counts or durations return false before the division below could fail.
        if (target == null || getFrameSource() == null || frameCount <= 0 || frameDuration <= 0) {
            return false;
        }
        // For example, frameDuration 100 and frameCount 5 at time 1250 give 1250 / 100 = 12, then
        // 12 % 5 = 2.
        Bitmap frame = getFrameSource().getSceneBitmap(this, time / frameDuration % frameCount);
        if (frame == null) {
            return false;
        }
        Canvas canvas = new Canvas(target);
        if (circle) {
            Path path = new Path();
            // The radius is half the shorter side: a 400x300 bitmap gets a circle of radius 150
            // centred at (200, 150).
            path.addCircle(target.getWidth() / 2f, target.getHeight() / 2f,
                    Math.min(target.getWidth(), target.getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(path);
        }
        canvas.drawBitmap(frame, null, new Rect(0, 0, target.getWidth(), target.getHeight()), paint);
        return true;
    }
}
