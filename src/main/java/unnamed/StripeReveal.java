/*
 * Reveals the source bitmap in count parallel stripes. The direction decides their axis and growth
 * edge; it reads the public paint, ratio and count fields.
 */
package unnamed;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class StripeReveal extends BitmapCanvasBase {

    public Paint paint = new Paint();
    /**
     * The defaults are ToRight and a range of 0 to 1, so stripes grow from nothing to full.
     */
    private StripeDirection direction = StripeDirection.ToRight;
    public float startRatio;
    public float endRatio = 1;
    public int count;

    public StripeReveal(BitmapSource source, int count) {
        super(source);
        paint.setAntiAlias(true);
        this.count = count;
    }

    public StripeReveal setRange(float start, float end) {
        startRatio = start;
        endRatio = end;
        return this;
    }

    public StripeReveal setDirection(StripeDirection d) {
        this.direction = d;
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
