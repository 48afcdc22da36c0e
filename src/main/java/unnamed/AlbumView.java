/*
 * Screen operations the album presenter drives: setup, the empty state, the album list, and
 * showing or selecting one album, photo or fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.util.List;

public interface AlbumView {

  void setupViews();

  void showEmpty();

  void showAlbum(AlbumInfo albumInfo);

  void showPhoto(Thumb thumb);

  void selectPhoto(Thumb thumb);

  void showFragment(Fragment fragment);

  void showAlbums(List<AlbumInfo> albumInfoList);
}
