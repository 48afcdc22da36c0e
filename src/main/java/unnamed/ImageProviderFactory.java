/*
 * Gives out photos by file path as BitmapSources that share one LruCache sized in bytes; each file
 * source gets the loader last set with setSource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Hands out photos as BitmapSources that share one memory cache of cacheSize bytes.
 */
public class ImageProviderFactory {
    private final LruCache<String, Bitmap> cache;
    private BitmapLoader source = ExifBitmapLoader.INSTANCE;

    public ImageProviderFactory(Context context, int cacheSize) {
        // Measuring each bitmap in bytes makes cacheSize a byte budget, and the least recently
        // used entries go first once it is passed.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void setSource(BitmapLoader source) {
        this.source = source;
    }

    public BitmapSource getImage(String path) {
        FileBitmapSource file = new FileBitmapSource(path);
        file.setLoader(source);
        return getImage(path, "", file);
    }

    protected BitmapSource getImage(String path, String variant, BitmapSource source) {
        // The cache key is the path followed by the variant.
        return new LruBitmapProvider(cache, path + variant, source);
    }
}
