/*
 * Keeps one shared instance that creates a root folder on external storage and two subfolders
 * inside it when it is built, and deletes a video both from disk and from a content provider. The
 * instance sits behind a weak reference, so once no caller holds it, it can be collected and the
 * next getInstance call builds a new one, checking the folders again. The three folder paths are
 * static strings fixed when the class loads, and the static getters return them without needing an
 * instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppFolders {
    /**
     * Weak, so the shared instance does not keep itself, or the Context it holds, reachable.
     */
    private static WeakReference<AppFolders> instance;
    private Context context;

    private final String tag = getClass().getName();
    private static final String rootDir = Environment.getExternalStorageDirectory() + "/Video Maker/";
    private static final String convertedDir = Environment.getExternalStorageDirectory() + "/Video Maker/converted/";
    private static final String cutDir = Environment.getExternalStorageDirectory() + "/Video Maker/cutted/";

    private AppFolders(final Context context) {
        this.context = context;
        createFolder(rootDir);
        createFolder(convertedDir);
        createFolder(cutDir);
    }

    /**
     * Double-checked: the second read inside the lock stops two threads that both saw no instance
     * from each building one.
     */
    public static AppFolders getInstance(final Context context) {
        // Held in a local, so a collection right after the check cannot make this return null.
        AppFolders folders = instance == null ? null : instance.get();
        if (folders == null) {
            synchronized (AppFolders.class) {
                folders = instance == null ? null : instance.get();
                if (folders == null) {
                    folders = new AppFolders(context);
                    instance = new WeakReference<>(folders);
                }
            }
        }
        return folders;
    }

    /**
     * mkdirs also creates missing parents, so each folder is made even if the root is not there
     * yet; an existing folder is left alone and nothing is logged.
     */
    private void createFolder(String folderPath) {
        File folder = new File(folderPath);
        boolean createStatus;
        if (!folder.exists()) {
            createStatus = folder.mkdirs();
            Log.d(tag, "createFolderIfNotExist: " + createStatus);
        }
    }

    /**
     * Returns true only if the file was deleted and the resolver call threw nothing. If the file
     * delete fails, the provider row is left in place and false comes back.
     */
    public boolean deleteVideo(String path, Uri uri) {
        File videoFile = new File(path);
        try {
            if (videoFile.delete()) {
                context.getContentResolver().delete(uri, null, null);
                return true;
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return false;
    }

    public static String getConvertedDir() {
        return convertedDir;
    }

    public static String getCutDir() {
        return cutDir;
    }

    public static String getRootDir() {
        return rootDir;
    }
}
