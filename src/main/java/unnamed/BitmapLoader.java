package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes an image file at a requested size.
 */
public interface BitmapLoader {
    Bitmap getBitmap(String path, int width, int height);
}
