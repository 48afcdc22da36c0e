/*
 * Draws the source bitmap at the canvas origin with a plain Paint; progress is ignored, so every
 * frame looks the same.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 直接绘制图片，不做变换。
 */
public class ImageProcessor extends BitmapCanvasBase {

    private Paint paint;

    public ImageProcessor(BitmapSource source) {
        super(source);
        paint = new Paint();
    }


    @Override
    protected void drawContent(Canvas canvas, float progress) {
        drawCached(canvas, paint);
    }

}
