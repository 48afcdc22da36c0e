/*
 * Lists videos under the app's root folder from the MediaStore video table through a cursor loader
 * and passes them to a VideoLoadCallback. Each row becomes a LocalVideo with its name, file path,
 * content URI and duration. A null or empty cursor yields a null list instead.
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

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreVideoSource implements VideoSource {

    /**
     * Matches only files whose path starts with the app root directory and whose duration is
     * positive.
     */
    private static final String VIDEO_SELECTION = MediaStore.Video.Media.DATA + " LIKE '" + AppFolders.getRootDir()
            + "%' AND " + MediaStore.Video.Media.DURATION + " > 0";

    public static String getSelection() {
        return VIDEO_SELECTION;
    }

    @Override
    public void loadVideos(final Context context, final VideoLoadCallback callback) {
        ((AppCompatActivity) context).getSupportLoaderManager().initLoader(1000, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
                // Newest modified videos come first, and the list keeps that order.
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, VIDEO_SELECTION,
                        null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                handleCursor(loader, data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }

            public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
                // An empty result is reported as null, not as an empty list, which
                // VideoLoadCallback documents.
                if (cursor != null && cursor.getCount() != 0) {
                    List<LocalVideo> result = new ArrayList<>();
                    cursor.moveToFirst();
                    do {
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        // The content URI is the external video URI with the row id appended, for
                        // example ".../video/media/42" for id 42.
                        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        System.out.println("============== title " + title);
                        result.add(new LocalVideo(title, data, uri, duration));
                    } while (cursor.moveToNext());
                    // The callback is optional; without one the rows are still read but nothing is
                    // reported.
                    if (callback != null) {
                        callback.onVideosLoaded(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onVideosLoaded(null);
                    }
                }
            }
        });
    }
}
