package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What ImageLoader keeps in its disk cache: ALL keeps the source and the resized image.
 */
public class CacheStrategy {
    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;
}
