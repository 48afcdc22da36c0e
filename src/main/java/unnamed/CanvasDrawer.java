/*
 * Adapts Tween progress updates into drawing calls: each update attaches the current bitmap to one
 * reused Canvas, lets the subclass draw, then detaches it.
 */
package unnamed;

import android.graphics.Canvas;

public abstract class CanvasDrawer extends Tween {
    private final Canvas canvas = new Canvas();

    protected abstract void drawContent(Canvas canvas, float progress);

    @Override
    protected void applyProgress(float progress) {
        canvas.setBitmap(getBitmap());
        drawContent(canvas, progress);
        // Detaching keeps the shared Canvas from holding the bitmap between updates.
        canvas.setBitmap(null);
    }
}
