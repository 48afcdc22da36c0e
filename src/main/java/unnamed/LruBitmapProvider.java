/*
 * Decorates a BitmapSource with a shared LruCache. It looks bitmaps up by a key built from its own
 * prefix and the requested size, and fills the cache from the wrapped source on a miss.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Use lrucache to cache bitmaps
 */
public class LruBitmapProvider implements BitmapSource {
    private String key;

    BitmapSource provider;

    LruCache<String, Bitmap> cache;

    public LruBitmapProvider(LruCache<String, Bitmap> cache, String key, BitmapSource provider) {
        this.cache = cache;
        this.key = key;
        this.provider = provider;
    }

    @Override
    public Bitmap getBitmap(int w, int h) {
        String key = buildKey(w, h);
        Bitmap bmp = cache.get(key);
        if (bmp != null) return bmp;

        bmp = provider.getBitmap(w, h);
        cache.put(key, bmp);
        return bmp;
    }

    /**
     * Each size gets its own entry; for example, key "img" with 100 by 200 gives "img_100_200".
     */
    private String buildKey(int w, int h) {
        return key + "_" + w + "_" + h;
    }
}
