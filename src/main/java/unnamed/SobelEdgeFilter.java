/*
 * Makes an edge map in two passes: each pixel's luminance goes into an array, then every pixel
 * gets the Sobel gradient magnitude of its 3×3 neighbourhood as a grey value, with alpha kept from
 * the input.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * "GPUImageSobelEdgeDetection": white edges on black, from the Sobel gradient of the luminance.
 */
public class SobelEdgeFilter implements GpuFilter {

    @Override
    public Bitmap applyFilter(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] lum = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Luminance is scaled to 0..1, so the gradient below is in the same units.
            lum[i] = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
        }
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Neighbour indices are clamped to the image, so border pixels reuse their own row
                // or column instead of reading outside the array.
                int l = Math.max(x - 1, 0), r = Math.min(x + 1, w - 1);
                int t = Math.max(y - 1, 0) * w, b = Math.min(y + 1, h - 1) * w, m = y * w;
                float gx = -lum[t + l] - 2 * lum[m + l] - lum[b + l] + lum[t + r] + 2 * lum[m + r] + lum[b + r];
                float gy = -lum[t + l] - 2 * lum[t + x] - lum[t + r] + lum[b + l] + 2 * lum[b + x] + lum[b + r];
                // A sharp vertical step from black (0) to white (1) gives gx = 4 and gy = 0, so 4
                // × 255 is capped to 255 and the edge is fully white.
                int v = (int) Math.min(255, Math.sqrt(gx * gx + gy * gy) * 255);
                out[m + x] = Color.argb(Color.alpha(pixels[m + x]), v, v, v);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
