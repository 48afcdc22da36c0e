/*
 * Wraps a BitmapDecoder with a one-entry cache keyed by scene and frame index. A repeat request
 * for the same pair returns the stored bitmap without decoding, and any other request decodes and
 * replaces the entry.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Provide a bitmap, cached it from bitmap provider
 */
public class CachedBitmapProvider implements FrameSource {
    BitmapDecoder bitmapProvider;

    CacheEntry cache = new CacheEntry();

    class CacheEntry {
        Scene key;

        Bitmap bitmap;

        int frameIndex = -1;

        void store(Scene key, int frameIndex, Bitmap bitmap) {
            this.key = key;
            this.frameIndex = frameIndex;
            this.bitmap = bitmap;
        }
    }

    public CachedBitmapProvider(BitmapDecoder bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    @Override
    public Bitmap getSceneBitmap(Scene key, int frameIndex) {
        // The scene is compared by reference, so an equal but different Scene object still decodes
        // again.
        if (frameIndex == cache.frameIndex && key == cache.key && cache.bitmap != null) {
            return cache.bitmap;
        }

        Bitmap bitmap = bitmapProvider.decodeFrame(key, frameIndex);
        // A null decode is returned without touching the cache, so the previous entry stays valid
        // and the next call tries again.
        if (bitmap == null) return bitmap;

        cache.store(key, frameIndex, bitmap);
        return bitmap;
    }
}
