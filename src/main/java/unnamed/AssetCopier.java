/*
 * Builds a timestamped recording path and copies bundled assets to files. Failures are logged, not
 * thrown, so a caller gets no signal that a copy failed.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {
    /**
     * Falls back to "noname" only when the timestamp or path lookup throws. If a later step
     * throws, the looked-up path is still returned. Any missing parent directory is created before
     * returning.
     */
    public static String defaultPath() {
        String path = "noname";
        try {
            String ts = StorageUtils.timestamp();
            path = StorageUtils.getRecordPath(ts);
            File parent = new File(path).getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Streams in 4 KB chunks. An IOException is only logged and leaves whatever was already
     * written at destination.
     */
    public static void copyAsset(String asset, File destination, AssetManager assets) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            try {
                is = assets.open(asset);
                fos = new FileOutputStream(destination);

                byte[] buffer = new byte[1024 * 4];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }

                fos.flush();
            } catch (IOException e) {
                Logger.log(e);
            }
        } finally {
            try {
                closeQuietly(is);
                closeQuietly(fos);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    public static void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
    }
}
