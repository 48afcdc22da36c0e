package unnamed;

import android.graphics.Bitmap;

/**
 * Gives a picture at a requested size; the transitions and template processors draw from it.
 */
public interface BitmapSource {
    Bitmap getBitmap(int maxWidth, int maxHeight);
}
