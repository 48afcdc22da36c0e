/*
 * Bitmap source that loads an image file through a replaceable loader, bounded by the requested
 * maximum size.
 */
package unnamed;

import android.graphics.Bitmap;

public class FileBitmapSource implements BitmapSource {

    private String path;
    /**
     * The default is the shared ExifBitmapLoader instance. setLoader replaces it for all later
     * loads.
     */
    private BitmapLoader loader = ExifBitmapLoader.INSTANCE;

    public FileBitmapSource(String path) {
        this.path = path;
    }

    public void setLoader(BitmapLoader loader) {
        this.loader = loader;
    }

    @Override public Bitmap getBitmap(int maxWidth, int maxHeight) {
        return decodeBitmap(path, maxWidth, maxHeight);
    }

    /**
     * Subclasses can override this to change how the path becomes a bitmap.
     */
    protected Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        return loader.getBitmap(path, maxWidth, maxHeight);
    }
}
