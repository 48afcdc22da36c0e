/*
 * Base for drawers that paint one bitmap obtained from a BitmapSource and kept until reset().
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BitmapCanvasBase extends CanvasDrawer {

    private BitmapSource source;
    private Bitmap cache;

    public BitmapCanvasBase(BitmapSource source) {
        this.source = source;
    }

    public Bitmap getSourceBitmap() {
        if (cache == null) {
            // Sized by getWidth() and getHeight() at the first call; a later size change takes
            // effect only after reset().
            cache = source.getBitmap(getWidth(), getHeight());
        }
        return cache;
    }

    protected void drawCached(Canvas canvas, Paint paint) {
        canvas.drawBitmap(getSourceBitmap(), 0, 0, paint);
    }

    @Override
    public void reset() {
        cache = null;
    }
}
