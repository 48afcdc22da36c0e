package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes one frame of a scene from where the template keeps it.
 */
public interface BitmapDecoder {
    Bitmap decodeFrame(Scene scene, int frameIndex);
}
