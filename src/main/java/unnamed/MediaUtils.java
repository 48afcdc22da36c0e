/*
 * Static file helpers: announcing a file to the media scanner, deleting single files behind a path
 * check, and removing directory trees.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class MediaUtils {
    public static void scanMedia(final Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
            }

            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // The path reaches the scanner twice: once through a scanner connection with empty
        // callbacks and once as a scan broadcast.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static boolean deleteFile(String fullPath) {
        if (!isSafePath(fullPath)) {
            return false;
        }
        File file = new File(fullPath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Rejects "/" in any case, and any path ending in sdcard or DCIM with or without a trailing
     * slash. A null path throws inside the try and gives false.
     */
    public static boolean isSafePath(String fullPath) {
        try {
            return !fullPath.equalsIgnoreCase("/") && !fullPath.endsWith("sdcard/") && !fullPath.endsWith("sdcard") && !fullPath.endsWith("DCIM") && !fullPath.endsWith("DCIM/");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Works depth first: the files in each folder are deleted, subfolders recurse with deleteRoot
     * true so they are removed too, and the given folder goes last, only if deleteRoot is set. A
     * folder that cannot be listed is left in place even when deleteRoot is set. Delete results
     * are ignored.
     */
    public static void deleteDirectory(String path, boolean deleteRoot) {
        File file = new File(path);
        if (!file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i].isFile()) {
                    children[i].delete();
                } else if (children[i].isDirectory()) {
                    deleteDirectory(children[i].getAbsolutePath(), true);
                }
            }
            if (deleteRoot) {
                file.delete();
            }
        }
    }
}
