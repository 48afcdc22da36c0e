/*
 * Queries the device's external audio store through a support CursorLoader for tracks whose file
 * path starts with the converted-files folder and whose duration is positive, and turns each row
 * into a Music. The query runs under the activity's LoaderManager, so load needs a Context that is
 * an AppCompatActivity. Results reach onLoadFinished, which passes the cursor to handleCursor, and
 * the callback then gets null for a null or empty cursor, or else the built list sorted by title
 * key, descending.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.ArrayList;
import java.util.List;

public class ConvertedMusicLoader implements MusicListLoader {
    /**
     * Columns that handleCursor reads back by name; their order here does not matter because each
     * one is looked up with getColumnIndex.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA
    };

    /**
     * The trailing % makes LIKE a prefix match on the file path, so files in subfolders of the
     * converted folder also match; the string is built once, when the class loads.
     */
    private static final String SELECTION = MediaStore.Audio.Media.DATA + " LIKE '" + AppFolders.getConvertedDir() + "%' AND " + MediaStore.Audio.Media.DURATION + " > 0";

    public static String[] getProjection() {
        return PROJECTION;
    }

    public static String getSelection() {
        return SELECTION;
    }

    @Override
    public void load(Context context, MusicListCallback callback) {
        ((AppCompatActivity) context).getSupportLoaderManager().initLoader(2000, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(
                   context,
                   MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                   getProjection(),
                   getSelection(),
                   null,
                   MediaStore.Audio.Media.TITLE_KEY + " DESC");
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                handleCursor(loader, (Cursor) data);
            }


            @Override
            public void onLoaderReset(Loader loader) {

            }

            // A null or row-less cursor gives the callback null, not an empty list; otherwise each
            // row becomes a Music and the whole list is passed on at the end.
            public void handleCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
                if (cursor == null || cursor.getCount() == 0) {
                    if (callback != null) {
                        callback.onMusicLoaded(null);
                    }
                    return;
                }
                List<Music> deviceMusicArrayList = new ArrayList<>();
                // Needed because the do-while reads the current row before its first moveToNext.
                cursor.moveToFirst();
                do {
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    String filepath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String rowId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

                    // The content uri is the store's base uri with the row id appended, e.g. id
                    // "42" gives the base uri followed by /42.
                    Uri musicUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, rowId);

                    // Repeats the query's DURATION > 0 filter; if every row fails it, the callback
                    // gets an empty list rather than null.
                    if (duration > 0) {
                        Music deviceMusic = new Music(title, duration, musicUri, filepath, artist, false, false, false);
                        deviceMusicArrayList.add(deviceMusic);
                    }

                } while (cursor.moveToNext());
                if (callback != null) {
                    callback.onMusicLoaded(deviceMusicArrayList);
                }
            }
        });
    }
}
