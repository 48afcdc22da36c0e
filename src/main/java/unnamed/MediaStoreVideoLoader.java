/*
 * Loads the device's videos from the media store through the support loader framework and turns
 * each row into a VideoModel that is handed to a callback. The context must be an
 * AppCompatActivity, because load casts it to reach its loader manager. The query keeps only rows
 * with a positive duration, sorted by title in descending order. A missing or empty result reaches
 * the callback as null, not as an empty list.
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

import com.cymevik.withmusic.videoshow.features.videoconvert.videos.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreVideoLoader implements VideoListLoader {
    @Override
    public void load(final Context context, final VideoListCallback callback) {
        ((AppCompatActivity) context).getSupportLoaderManager().initLoader(1000, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                onCursorLoaded(loader, cursor);
            }

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA}, MediaStore.Video.Media.DURATION + " > 0", null, MediaStore.Video.Media.TITLE + " DESC");
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }

            public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
                if (cursor == null || cursor.getCount() == 0) {
                    if (callback != null) {
                        callback.onVideosLoaded(null);
                    }
                    return;
                }
                
                List<VideoModel> videoArrayList = new ArrayList<>();
                // The count is above zero here, so moveToFirst lands on a row, and the do-while
                // reads that row before it advances.
                cursor.moveToFirst();
                do {
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // The content URI is the external video URI with the row id appended as a path
                    // segment; for example, id 42 gives that URI plus "/42".
                    Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    VideoModel videoModel = new VideoModel(displayName, data, duration, uri);
                    videoArrayList.add(videoModel);
                } while (cursor.moveToNext());
                if (callback != null) {
                    callback.onVideosLoaded(videoArrayList);
                }
            }
        });
    }
}
