/*
 * Loads the device's MP3 music through a cursor loader on the MediaStore audio table and hands the
 * list to an ItemLoadCallback. loadItems starts the loader, and handleCursor reads each row and
 * keeps only readable, non-empty .mp3 files with a usable duration. A filled list goes through a
 * main-looper Handler to the stored callback. A null or empty cursor instead calls the callback at
 * once with null. The callback is held weakly, and only the first one bound is ever kept.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioLoader implements ItemLoader {
    /**
     * Excludes files under the cut directory, zero-length durations and rows not flagged as music;
     * the same string is exposed through getSelection.
     */
    private static final String MUSIC_SELECTION =  MediaStore.Audio.Media.DATA + " NOT LIKE '" + AppFolders.getCutDir() + "%' AND "
            + MediaStore.Audio.Media.DURATION + " > 0" + "  AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 " ;

    public static String getSelection(){
        return MUSIC_SELECTION;
    }

    @Override
    public void loadItems(final Context context, LoaderManager loaderManager,
                          final ItemLoader.ItemLoadCallback callback) {
        // Loader id 2000; initLoader reuses an existing loader with this id, so repeated calls
        // attach to the same query instead of starting a new one.
        loaderManager.initLoader(2000, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.IS_NOTIFICATION,
                        MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA};
                // Rows come sorted by TITLE_KEY descending, and handleCursor keeps that order in
                // the list it builds.
                return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MUSIC_SELECTION,
                        null, MediaStore.Audio.Media.TITLE_KEY + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                handleCursor(loader, data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }

            public void handleCursor(Loader<Cursor> loader, Cursor cursor) {

                // A null or empty cursor skips the handler and reports null synchronously from
                // inside onLoadFinished.
                if (cursor != null && cursor.getCount() != 0) {
                    List<AudioModel> items = new ArrayList<>();
                    AudioModel audioModel;
                    cursor.moveToFirst();
                    do {
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                        File f = new File(data);
                        // The database row alone is not enough: the file must exist, be readable
                        // and non-empty, end in .mp3 and last 1 to 3600000 ms. For example, a
                        // 3600001 ms track is dropped.
                        if (f.exists() && f.canRead() && f.length() > 0 &&  isMp3(displayName) && duration <= 3600000 && duration > 0) {
                            audioModel = new TemplateAudioModel(data, title, duration);
                            items.add(audioModel);
                        }
                    } while (cursor.moveToNext());
                    // setCallback stores only when nothing is stored yet, so a later loadItems
                    // with a different callback still reports to the first one.
                    bindCallback(callback);
                    // Even a list emptied by the filter is posted, because the handler drops only
                    // a null list; delivery happens later on the main thread.
                    Message message = getHandler().obtainMessage();
                    message.obj = items;
                    getHandler().sendMessage(message);
                } else {
                    bindCallback(callback);
                    try {
                        // Any exception from this call, including one from the callback itself, is
                        // logged instead of escaping onLoadFinished.
                        getCallback().get().onItemsLoaded(null);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }
            }
        });
    }

    /**
     * Takes the text from the last dot to the end and compares it case-insensitively. "Song.MP3"
     * gives ".mp3" and true, "a.mp3.bak" gives ".bak" and false, and a name with no dot gives
     * false.
     */
    private boolean isMp3(String filename){
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        int idx = filename.lastIndexOf(".");
        if (idx < 0) {
            return false;
        }

        int len = filename.length();
        if (idx > len) {
            return false;
        }
        String suffix = filename.substring(idx,len).toLowerCase();
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        if (suffix.equals(".mp3")){
            return true;
        }
        return false;
    }

    // Only the first callback is kept.
    private void setCallback(ItemLoader.ItemLoadCallback callback) {
        if (mCallback == null) {
            mCallback = new WeakReference<>(callback);
        }
    }

    /**
     * Weak, so this loader does not keep the callback alive; once it is collected, the handler
     * silently drops results.
     */
    private WeakReference<ItemLoader.ItemLoadCallback> mCallback;

    private WeakReference<ItemLoader.ItemLoadCallback> getCallback() {
        return mCallback;
    }

    private void bindCallback(ItemLoader.ItemLoadCallback callback){
        setCallback(callback);
    }

    /**
     * Runs on the main looper, so onItemsLoaded for a filled list always arrives on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<AudioModel> lst = (List<AudioModel>) msg.obj;
            if (lst == null) return;

            if (getCallback() != null && getCallback().get() != null) {
                try {
                    getCallback().get().onItemsLoaded(lst);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        }
    };

    private Handler getHandler() {
        return mHandler;
    }

}
