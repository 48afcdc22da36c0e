/*
 * Passes the bitmap through each filter in order, each one taking the previous filter's output.
 * setParams must be called first, or applyFilter throws NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies the filters of its params one after another.
 */
public class FilterChain implements BitmapFilter {
    private FilterParams params;

    public FilterChain(Context context) {
    }

    public void setParams(FilterParams params) {
        this.params = params;
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap) {
        for (BitmapFilter filter : params.getFilters()) {
            bitmap = filter.applyFilter(bitmap);
        }
        return bitmap;
    }
}
