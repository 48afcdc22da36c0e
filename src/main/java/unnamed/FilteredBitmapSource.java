/*
 * Wraps another bitmap source. The bitmap is loaded at the requested bounds first, then passed
 * through the filter if one is set, or returned as loaded.
 */
package unnamed;

import android.graphics.Bitmap;

public class FilteredBitmapSource implements BitmapSource {

    private BitmapSource source;
    private BitmapFilter filter;

    public FilteredBitmapSource(BitmapSource source, BitmapFilter filter) {
        this.filter = filter;
        this.source = source;
    }

    @Override public Bitmap getBitmap(int maxWidth, int maxHeight) {
        Bitmap bitmap = source.getBitmap(maxWidth, maxHeight);
        if (filter != null) {
            return filter.applyFilter(bitmap);
        } else {
            return bitmap;
        }
    }
}
