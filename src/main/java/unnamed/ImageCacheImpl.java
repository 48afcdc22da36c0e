/*
 * Supplies ImageProviderFactory with the application context and a cache size, and exposes image
 * lookup by path as getFrame.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.MainApplication;

public class ImageCacheImpl extends ImageProviderFactory {

    public ImageCacheImpl(int cacheSize) {
        super(MainApplication.getAppContext(), cacheSize);
    }

    public BitmapSource getFrame(String path) {
        return getImage(path);
    }
}
