/*
 * Two-step album loading: loadAlbums delivers a raw AlbumScanResult through AlbumLoadCallback, and
 * buildAlbums then turns that result into AlbumInfo entries.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;

import java.util.List;

public interface AlbumLoader {

  void loadAlbums(Context context, LoaderManager loaderManager, AlbumLoadCallback callback);

  List<AlbumInfo> buildAlbums(Context context, AlbumScanResult result);

  interface AlbumLoadCallback {
    void onDataLoaded(AlbumScanResult result);
  }
}
