/*
 * Bitmap filter that runs a FilterChain configured with the given params, or returns the input
 * unchanged when the params are null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class FilterProcessor implements BitmapFilter {

    private FilterParams params;
    private Context context;

    public FilterProcessor(Context context, FilterParams filter) {
        this.context = context;
        this.params = filter;
    }

    @Override public Bitmap applyFilter(Bitmap bitmap) {
        if (params == null) {
            return bitmap;
        } else {
            // A new chain is built on every call, so nothing carries over from one bitmap to the
            // next.
            FilterChain filterChain = new FilterChain(context);
            filterChain.setParams(params);
            return filterChain.applyFilter(bitmap);
        }
    }


}
