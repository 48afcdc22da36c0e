/*
 * Sets a music file as the system ringtone, alarm or notification sound. It finds the file's media
 * store entry by path and passes that entry's URI to RingtoneManager. The three setters differ
 * only in the sound type, and each returns false when no URI is found. A path with no entry is
 * sent to the media scanner by broadcast, so a later call may find it once the scan adds it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.cymevik.withmusic.videoshow.model.Music;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class RingtoneUtils {
    public static boolean setRingtone(Context context, Music music) {
        Uri uri = findMediaUri(context, music.getPath());
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(),
                    RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } else {
            return false;
        }
    }

    public static boolean setAlarmSound(Context context, Music music) {
        Uri uri = findMediaUri(context, music.getPath());
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(),
                    RingtoneManager.TYPE_ALARM, uri);

            return true;
        } else {
            return false;
        }
    }

    public static boolean setNotificationSound(Context context, Music music) {
        Uri uri = findMediaUri(context, music.getPath());
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(),
                    RingtoneManager.TYPE_NOTIFICATION, uri);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The last projection entry is the external audio URI in double quotes. findDataColumn looks
     * for a column of that name to read a base URI from the row, and the row id is appended to it;
     * for example, id 7 gives the base plus "/7".
     */
    private static Uri findMediaUri(Context context, String path) {
        String[] cursorCols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,

                MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_ALARM,
                MediaStore.Audio.Media.IS_NOTIFICATION,
                MediaStore.Audio.Media.IS_MUSIC,

                "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""
        };

        // Matches the stored file path exactly, so the path must be spelled the way the media
        // store holds it.
        final String where = MediaStore.Audio.Media.DATA + " == ?";
        final Cursor cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cursorCols, where, new String[]{path}, MediaStore.Audio.Media.TITLE + " ASC");

        try {
            // Only the first matching row is used; the ascending title order decides which row
            // that is when several share the path.
            if (cur != null && cur.moveToFirst()) {
                int idxLocation = findDataColumn(cur);
                if (idxLocation != -1) {
                    String base = cur.getString(idxLocation);
                    String id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    return Uri.parse(base + "/" + id);
                }
            } else {
                // The scan broadcast goes out only when the cursor is null or empty. A row without
                // the URI column returns null without one.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                return null;
            }
            return null;
        } finally {
            // Closes the cursor on every return path, the early ones included.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Tries the internal URI, then the external one, each first unquoted and then quoted, and
     * returns the first column index found; gives -1 when none matches.
     */
    private static int findDataColumn(Cursor cur) {
        final List<String> defaults = Arrays.asList(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString(),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString());
        for (String s : defaults) {
            int idx = cur.getColumnIndex(s);
            if (idx >= 0) return idx;
            idx = cur.getColumnIndex("\"" + s + "\"");
            if (idx >= 0) return idx;
        }
        return -1;
    }
}
