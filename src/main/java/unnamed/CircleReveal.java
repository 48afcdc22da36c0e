/*
 * Draws the source bitmap inside a centred circle whose radius follows the animation progress
 * between two fractions.
 */
package unnamed;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleReveal extends BitmapCanvasBase {

    private Paint paint = new Paint();
    private float startRadius;
    private float endRadius;

    public CircleReveal(BitmapSource source) {
        super(source);
        paint.setAntiAlias(true);
    }

    public CircleReveal setRange(float start, float end) {
        startRadius = start;
        endRadius = end;
        return this;
    }

    @Override protected void drawContent(Canvas canvas, float elapsedRatio) {
        // The shader is rebuilt every frame from getSourceBitmap(), so the circle always shows that
        // frame's current bitmap.
        paint.setShader(new BitmapShader(getSourceBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        float maxRadius = getWidth() / 2;
        // The radius is a fraction of half the width, interpolated linearly. Width 400, range 0 to
        // 1 and ratio 0.5 give (0 + 1 × 0.5) × 200 = 100 px, so range 1 just touches the left and
        // right edges.
        float radius = (startRadius + (endRadius - startRadius) * elapsedRatio) * maxRadius;
        canvas.drawCircle(maxRadius, getHeight() / 2, radius, paint);
        // Removing the shader afterwards leaves the paint holding no bitmap between frames.
        paint.setShader(null);
    }
}
