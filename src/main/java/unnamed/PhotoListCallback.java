/*
 * Callback contract that hands a loaded flat list of photo entries to its receiver.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;

import java.util.List;

public interface PhotoListCallback {
  void onPhotosLoaded(List<PhotoInfo> data);
}
