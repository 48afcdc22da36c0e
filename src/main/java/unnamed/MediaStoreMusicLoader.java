/*
 * Queries the device audio MediaStore through a cursor loader and splits the rows into music and
 * sounds, where sounds are files under the cut folder. Only rows whose display name ends in .mp3
 * and whose duration is positive are kept. The ScanResult is posted through a main-looper
 * ResultHandler, which the first send creates with that call's callback and later sends reuse.
 * loadMusic casts the activity to AppCompatActivity to get its support LoaderManager.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cymevik.withmusic.videoshow.features.cutmp3.music.ScanResult;
import com.cymevik.withmusic.videoshow.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreMusicLoader implements MusicLoader {

  private LoaderManager mLoaderManager;
  private ResultHandler mResultHandler;
  /**
   * Holds the cut folder path. Any file whose path contains it is treated as one of the app's own
   * sounds.
   */
  private static final String CUT_DIR = AppFolders.getCutDir();

  /**
   * handleCursor reads these columns by name; a column missing here gives getColumnIndex -1, the
   * read throws, and the row-level catch skips that row.
   */
  private static final String[] PROJECTION = { MediaStore.MediaColumns._ID,
      MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
      MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_NOTIFICATION,
      MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
      MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA };

  MediaStoreMusicLoader() {
  }

  /**
   * Delivers each result on the main thread to the listener it was built with; isDetached is true
   * only when that listener was null.
   */
  static class ResultHandler extends Handler {

    private MusicLoadCallback mListener;

    ResultHandler(MusicLoadCallback listener) {
      super(Looper.getMainLooper());
      mListener = listener;
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);

      ScanResult result = (ScanResult) msg.obj;
      if (isDetached()) return;

      mListener.onMusicLoaded(result);
    }

    private boolean isDetached() {
      return mListener == null;
    }
  }

  @Override public void loadMusic(final Activity activity, final MusicLoadCallback callback) {
    mLoaderManager = ((AppCompatActivity) activity).getSupportLoaderManager();
    // Id 2000 identifies this loader in the activity's LoaderManager; rows come back sorted by
    // title key, descending.
    mLoaderManager.initLoader(2000, null, new LoaderManager.LoaderCallbacks() {
      @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            getProjection(), null, null, MediaStore.Audio.Media.TITLE_KEY + " DESC");
      }

      @Override public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
      }

      @Override public void onLoaderReset(Loader loader) {

      }

      public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
        int count = 0;
        try {
          count = cursor.getCount();
        } catch (Exception e) {
          Logger.log(e);
        }

        // An empty or unreadable cursor posts a null ScanResult, which the presenter turns into
        // null lists for both sections.
        if (count == 0) {
          sendResult(null, callback);
          return;
        }

        List<Music> musicList = new ArrayList<>();
        List<Music> otherMusicList = new ArrayList<>();
        cursor.moveToFirst();
        do {
          // Each row is read in its own try, so a failing row is logged and skipped without ending
          // the scan.
          try {
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            int duration =
                cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            boolean isNotification = cursor.getInt(cursor
                .getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0;
            boolean isAlarm = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM))
                != 0;
            boolean isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC))
                != 0;
            boolean isRingtone = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE))
                != 0;
            Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));

            File file = new File(path);

            // Inside the do-while, continue still runs moveToNext, so filtered rows simply move on
            // to the next row.
            if (!hasMp3Extension(name)) continue;
            if (duration <= 0) continue;

            // Cut-folder files become sounds. Notification, alarm and ringtone are checked in that
            // order, so a row with several flags keeps only the first. The three trailing Music
            // flags are alarm, notification and ringtone in that order. Files elsewhere are kept
            // only when IS_MUSIC is set.
            if (file.getPath().contains(getCutDir())) {
              if (isNotification) {
                otherMusicList.add(new Music(title, duration, uri, path, artist, false, true, false));
              } else if (isAlarm) {
                otherMusicList.add(new Music(title, duration, uri, path, artist, true, false, false));
              } else if (isRingtone) {
                otherMusicList.add(new Music(title, duration, uri, path, artist, false, false, true));
              } else {
                otherMusicList.add(new Music(title, duration, uri, path, artist, false, false, false));
              }
            } else {
              if (isMusic) {
                musicList.add(new Music(title, duration, uri, path, artist, false, false, false));
              }
            }
          } catch (Exception e) {
            Logger.log(e);
          }
        } while (cursor.moveToNext());

        sendResult(new ScanResult(musicList, otherMusicList), callback);
      }
    });
  }
  /**
   * CUT_DIR is read once, when the class is first initialised.
   */
  public static String getCutDir() {
    return CUT_DIR;
  }

  /**
   * The handler, and with it the callback, is fixed by the first call; later loads deliver to that
   * first callback.
   */
  private void sendResult(ScanResult result, MusicLoadCallback callback) {
    if (mResultHandler == null) {
      mResultHandler = new ResultHandler(callback);
    }

    Message msg = mResultHandler.obtainMessage();
    msg.obj = result;
    mResultHandler.sendMessage(msg);
  }

  public static String[] getProjection() {
    return PROJECTION;
  }

  /**
   * Takes the text from the last dot to the end and compares it in lower case to ".mp3";
   * "Song.MP3" passes, while "a.mp3.tmp" and a name without a dot fail.
   */
  private boolean hasMp3Extension(String name) {
    if (TextUtils.isEmpty(name)) return false;

    int i = name.lastIndexOf(".");
    if (i < 0) return false;

    int j = name.length();
    if (i > j) return false;

    String ext = name.substring(i, j).toLowerCase();

    if (TextUtils.isEmpty(ext)) return false;

    if (!ext.equals(".mp3")) return false;
    return true;
  }
}
