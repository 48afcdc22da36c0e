/*
 * Takes a bitmap and returns its filtered result.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap applyFilter(Bitmap bitmap);
}
