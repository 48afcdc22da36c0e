/*
 * Tween that paints the whole canvas with one color on every frame, whatever the progress.
 */
package unnamed;

import android.graphics.Canvas;

public class ColorFill extends CanvasDrawer {

    int color;

    public ColorFill(int color) {
        this.color = color;
    }

    @Override protected void drawContent(Canvas canvas, float elapsedRatio) {
        canvas.drawColor(color);
    }

}
