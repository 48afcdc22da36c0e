/*
 * Static file helpers for quiet closing, media-scanner notification, whole-stream reading, file
 * copying and recursive deletion. Reading and copying wrap any exception in a RuntimeException,
 * while closing only logs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Catches every Throwable from close and ignores null, so it can run in finally blocks and on
     * already closed streams without replacing an exception in flight.
     */
    public static void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for the file URI built from path, so the system media
     * store indexes that file.
     */
    public static void scanFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Reads until end of stream in 1 KB chunks, and an empty stream yields an empty array. The
     * input stream is left open for the caller to close.
     */
    public static byte[] readBytes(InputStream is) {
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];

                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                byteBuffer.flush();
                return byteBuffer.toByteArray();
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                FileUtils.closeQuietly(byteBuffer);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void copyFile(File input, File to) {
        // to must have a parent path. Its parent directories are created before the copy, and the
        // result of that call is ignored.
        to.getParentFile().mkdirs();
        try {
            FileInputStream fis = new FileInputStream(input);
            BufferedOutputStream output = null;

            try {
                FileOutputStream fos = new FileOutputStream(to);
                output = new BufferedOutputStream(fos, 1024 * 1024);

                try {
                    FileUtils.copyStream(fis, output);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    // The outer finally closes the same streams again, and closeQuietly tolerates
                    // the repeat.
                    FileUtils.closeQuietly(fis);
                    FileUtils.closeQuietly(output);
                    FileUtils.closeQuietly(fos);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                FileUtils.closeQuietly(fis);
                FileUtils.closeQuietly(output);
                FileUtils.closeQuietly(null);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            FileUtils.closeQuietly(null);
            FileUtils.closeQuietly(null);
            FileUtils.closeQuietly(null);
        }
    }

    /**
     * Copies until end of stream and flushes, but closes neither stream; callers own both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];

        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }

        os.flush();
    }

    public static void deleteDirectory(String path, boolean deleteRoot) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null for a non-directory or an I/O error. In that case nothing is
            // deleted, not even the root.
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    // Nested directories are always removed; deleteRoot only decides whether the
                    // top directory stays.
                    deleteDirectory(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteRoot) {
                file.delete();
            }
        }
    }
}
