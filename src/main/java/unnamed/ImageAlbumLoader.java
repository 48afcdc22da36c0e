/*
 * Scans the device's image MediaStore through a cursor loader, groups the image files by parent
 * folder, and sorts folders and images newest first. The resulting AlbumScanResult is posted to a
 * main-looper Handler, which passes it to a weakly held callback. buildAlbums then turns a scan
 * into AlbumInfo entries, each with a cover, a count and a photo list that puts date headers
 * between the thumbnails.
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

import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Date;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageAlbumLoader implements AlbumLoader {

  private static final String TAG = "py";

  /**
   * Weak, so this loader does not keep the callback alive; setCallback fills it only once, so
   * every later delivery goes to the first callback.
   */
  private WeakReference<AlbumLoadCallback> callbackRef;

  /**
   * Runs on the main looper, so onDataLoaded reaches the UI thread; a cleared reference or a null
   * result drops the message, and callback exceptions are logged.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);

      AlbumScanResult result = (AlbumScanResult) msg.obj;
      if (callbackRef == null || callbackRef.get() == null || result == null) {
        return;
      }

      try {
        callbackRef.get().onDataLoaded(result);
      } catch (Exception e) {
        Logger.log(e);
      }
    }
  };

  @Override public void loadAlbums(final Context context, LoaderManager loaderManager,
      final AlbumLoadCallback callback) {
    loaderManager.initLoader(1000, null, new LoaderManager.LoaderCallbacks() {
      @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection;
        String[] selectionArgs;
        // Skips zero-size rows and keeps paths containing ".jp" or ".pn", which covers .jpg, .jpeg
        // and .png; the text may match anywhere in the path.
        selection = "_size != ? and (_data like ? or _data like ?)";
        selectionArgs = new String[]{"0", "%.jp%", "%.pn%"};

        // Only the query order; folders and thumbnails are sorted again by modification time.
        String orderBy = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
            selection, selectionArgs, orderBy);
      }

      @Override public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
      }

      @Override public void onLoaderReset(Loader loader) {

      }

      public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
        // If getCount throws, for example on a null cursor, count stays 0 and the call is treated
        // as finding no images.
        int count = 0;
        try {
          count = cursor.getCount();
        } catch (Exception e) {
          Logger.log(e);
        }

        // With no rows, the callback gets null straight away instead of going through the handler.
        if (count == 0) {
          setCallback(callback);

          try {
            callbackRef.get().onDataLoaded(null);
          } catch (Exception e) {
            Logger.log(e);
          }
          return;
        }

        int columnData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int columnId = cursor.getColumnIndex(MediaStore.Images.Media._ID);

        List<File> folders = new ArrayList<>();
        HashMap<String, List<Thumb>> foldersMap = new HashMap<>();
        cursor.moveToFirst();
        do {
          long id = cursor.getLong(columnId);
          String imagePath = cursor.getString(columnData);

          File imageFile = new File(imagePath);

          // lastModified is 0 for a file that no longer exists, so rows whose files have gone are
          // skipped; continue in a do-while still runs moveToNext.
          if (imageFile.lastModified() <= 0) continue;

          File folder = imageFile.getParentFile();

          if (!folders.contains(folder)) {
            folders.add(folder);
          }

          String fileFolder = folder.getAbsolutePath();

          List<Thumb> thumbList = foldersMap.get(fileFolder);
          if (thumbList == null) {
            thumbList = new ArrayList<>();
            foldersMap.put(fileFolder, thumbList);
          }

          thumbList.add(new Thumb(id, imageFile, imagePath));
        } while (cursor.moveToNext());

        // Folders sort by the folder's own modification time, newest first, not by their newest
        // image.
        sortFolders(folders);

        Iterator<String> iterator = foldersMap.keySet().iterator();

        while (iterator.hasNext()) {
          String path = iterator.next();
          List<Thumb> thumbList = foldersMap.get(path);
          sortThumbs(thumbList);
        }

        AlbumScanResult result = new AlbumScanResult(folders, foldersMap);

        setCallback(callback);
        Message msg = handler.obtainMessage();
        msg.obj = result;
        handler.sendMessage(msg);
      }
    });
  }

  /**
   * Stores a callback only when none is held, so the first one passed stays for the life of this
   * loader.
   */
  private void setCallback(AlbumLoadCallback callback) {
    if (callbackRef == null) {
      callbackRef = new WeakReference<AlbumLoadCallback>(callback);
    }
  }

  @Override public List<AlbumInfo> buildAlbums(Context context, AlbumScanResult result) {
    List<File> folders = result.getFolders();
    Map<String, List<Thumb>> foldersMap = result.getThumbsByFolder();

    // Gives null rather than an empty list when there are no folders or no map.
    if (folders == null || folders.isEmpty() || foldersMap == null) return null;

    List<AlbumInfo> albumInfos = new ArrayList<>();

    for (File folder : folders) {
      AlbumInfo albumInfo = new AlbumInfo();
      albumInfo.setName(folder.getName());
      albumInfo.setFolderPath(folder.getAbsolutePath());
      // For results from the scan, each listed folder has at least one thumbnail under this key,
      // so get(0) is safe and, after sorting, is the newest image, used as the cover.
      List<Thumb> thumbList = foldersMap.get(folder.getAbsolutePath());
      sortThumbs(thumbList);
      albumInfo.setPhotoCount(thumbList.size());
      albumInfo.setCoverFile(thumbList.get(0).getImageFile());

      albumInfo.setPhotos(buildPhotoInfos(context, thumbList));
      albumInfos.add(albumInfo);
    }
    return albumInfos;
  }

  /**
   * Makes the flat list a sectioned grid needs: a Date header before the first thumbnail with each
   * new label, then the thumbnails. Three images from today and one from yesterday give [today,
   * t1, t2, t3, yesterday, t4].
   */
  private List<PhotoInfo> buildPhotoInfos(Context context, List<Thumb> thumbList) {
    List<PhotoInfo> photoList = new ArrayList<>();

    List<String> dateList = new ArrayList<>();
    for (Thumb thumb : thumbList) {
      long id = thumb.getImageId();
      File imageFile = thumb.getImageFile();
      String path = thumb.getTitle();

      // create a date entity
      String date = DisplayUtils.formatRelativeDate(context, imageFile.lastModified());
      // Capitalises the first character; an empty label would throw, since substring(0, 1) needs
      // one character.
      date = date.substring(0, 1).toUpperCase() + date.substring(1);

      if (!dateList.contains(date)) {
        dateList.add(date);
        photoList.add(new Date(date));
      }

      Thumb imageThumb = new Thumb(id, imageFile, path);
      photoList.add(imageThumb);
    }

    return photoList;
  }

  /**
   * Newest first; comparing the longs directly avoids the overflow of subtracting them and casting
   * the difference to int.
   */
  private void sortFolders(List<File> folders) {
    Collections.sort(folders, (file1, file2) -> {
      if (file1.lastModified() > file2.lastModified()) return -1;
      if (file1.lastModified() < file2.lastModified()) return 1;

      return 0;
    });
  }

  private void sortThumbs(List<Thumb> thumbList) {
    Collections.sort(thumbList, (t1, t2) -> {
      if (t1.getImageFile().lastModified() > t2.getImageFile().lastModified()) return -1;
      if (t1.getImageFile().lastModified() < t2.getImageFile().lastModified()) return 1;

      return 0;
    });
  }
}
