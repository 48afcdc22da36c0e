package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The filters a FilterChain applies, in order.
 */
public class FilterParams {
    private final List<BitmapFilter> filters;

    public FilterParams(BitmapFilter... filters) {
        this.filters = Arrays.asList(filters);
    }

    public List<BitmapFilter> getFilters() {
        return filters;
    }
}
