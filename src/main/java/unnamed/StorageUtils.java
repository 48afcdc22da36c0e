/*
 * Works out and creates folders for app files. Cache subfolders fall back through several
 * app-private locations. Record folders sit under the root folder from AppFolders and fall back to
 * the cache root when external storage is not mounted or the folder is missing. getRecordPath
 * joins these into a file path for one record id, and timestamp gives a time string with fields
 * from year down to milliseconds for use in names.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cymevik.withmusic.videoshow.MainApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {


    /**
     * createNewFile leaves an existing file alone, so a second call changes nothing. A .nomedia
     * file tells the media scanner to skip the folder.
     */
    public static void createNoMedia(File parent) {
        try {
            File nomedia = new File(parent, ".nomedia");
            nomedia.createNewFile();
        } catch (IOException e) {
            Logger.log(e);
        }
    }

    public static String getAudioDir(Context context) {
        File dir = getCacheSubdir(context, "audio");
        return dir.getAbsolutePath();
    }

    /**
     * Example: id "abc" gives the record folder, then "abc", then "abc.record.mp4", and the folder
     * is created on the way.
     */
    public static String getRecordPath(String id) {
        return getRecordDirNamed(id) + File.separator + id + ".record.mp4";
    }

    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SSS", Locale.US).format(new Date());
    }

    /**
     * The mkdirs result is not checked, so callers get the path even if the folder could not be
     * made.
     */
    public static File getCacheSubdir(final Context context, final String subdir) {
        File cacheRoot = getCacheRoot(context);
        if (cacheRoot == null) cacheRoot = context.getCacheDir();

        File outputDir = new File(cacheRoot, subdir);
        outputDir.mkdirs();
        return outputDir;
    }

    /**
     * Order of preference: external cache, external files, internal cache, internal files; returns
     * null only if all four are null.
     */
    public static File getCacheRoot(final Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getCacheDir();
        if (dir == null) dir = context.getFilesDir();
        return dir;
    }

    public static File getRecordDir() {
        // Passes a null array, so getStorageDir returns the root folder itself and adds no
        // .nomedia file.
        return getStorageDir((String[]) null);
    }

    /**
     * Each non-empty part nests one level deeper and is created at once; empty parts are skipped,
     * so ("record", "") gives root/record. A .nomedia file goes into the final folder whenever
     * parts is not null, even if every part was empty. Returns null when external storage is not
     * mounted.
     */
    public static File getStorageDir(String... parts) {
        if (TextUtils.equals(Environment.getExternalStorageState(), android.os.Environment.MEDIA_MOUNTED)) {
            File result = new File(AppFolders.getRootDir());
            if (parts != null) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        result = new File(result, part);
                        result.mkdirs();
                    }
                }
            }
            result.mkdirs();

            if (parts != null) {
                createNoMedia(result);
            }
            return result;
        }
        return null;
    }

    // falls back to the app cache when external storage is unavailable
    public static File getRecordDirNamed(String subdir) {
        // The exists check also sends a mounted volume where mkdirs failed to the cache fallback.
        File dir = getStorageDir("record", subdir);
        if (dir == null || !dir.exists()) {
            dir = new File(getCacheRoot(MainApplication.getAppContext()), "record");
            if (!TextUtils.isEmpty(subdir))
                dir = new File(dir, subdir);
            dir.mkdirs();
        }
        return dir;
    }

}
