/*
 * Returns a new ARGB_8888 bitmap of the input drawn through a sepia colour matrix; the input
 * bitmap is not changed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * "GPUImageSepiaFilter": the sepia colour matrix.
 */
public class SepiaFilter implements GpuFilter {

    @Override
    public Bitmap applyFilter(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Each output channel is a weighted sum of the input's red, green and blue with no offset,
        // and alpha passes through. White gives red 255 × 1.2 (clamped to 255), green 255 and blue
        // 204.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0.3588f, 0.7044f, 0.1368f, 0, 0,
                0.2990f, 0.5870f, 0.1140f, 0, 0,
                0.2392f, 0.4696f, 0.0912f, 0, 0,
                0, 0, 0, 1, 0})));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
