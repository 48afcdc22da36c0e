/*
 * Callback contract that hands a finished list of albums to its receiver.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;

import java.util.List;

public interface AlbumListCallback {
  void onAlbumsLoaded(List<AlbumInfo> data);
}
