/*
 * Reveals the source bitmap through a rectangle or a diagonal shape. The shape comes from a
 * RectRevealDirection, which reads this object's public paint and ratio fields to draw.
 */
package unnamed;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class RectReveal extends BitmapCanvasBase {

    public Paint paint = new Paint();
    public RectRevealDirection direction = RectRevealDirection.Left;
    /**
     * The range defaults to 1 then 0, so without setRange the shape shrinks from full size to
     * nothing.
     */
    public float startRatio = 1;
    public float endRatio;

    public RectReveal(BitmapSource source) {
        super(source);
        paint.setAntiAlias(true);
    }

    public RectReveal setRange(float start, float end) {
        startRatio = start;
        endRatio = end;
        return this;
    }

    public RectReveal setDirection(RectRevealDirection d) {
        direction = d;
        return this;
    }

    @Override protected void drawContent(Canvas canvas, float elapsedRatio) {
        // The shader is rebuilt from the current bitmap on every frame, and removed once the
        // direction has drawn.
        paint.setShader(new BitmapShader(getSourceBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        direction.draw(this, canvas, elapsedRatio);
        paint.setShader(null);
    }

}
