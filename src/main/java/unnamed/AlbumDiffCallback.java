package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;

import java.util.List;

/**
 * Diffs album lists. A null list counts as size 0.
 */
public class AlbumDiffCallback extends DiffUtil.Callback {

  private List<AlbumInfo> oldList, newList;

  public AlbumDiffCallback(List<AlbumInfo> oldList, List<AlbumInfo> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override public int getOldListSize() {
    return oldList != null ? oldList.size() : 0;
  }

  @Override public int getNewListSize() {
    return newList != null ? newList.size() : 0;
  }

  /**
   * Identity is the album's folder path (getFolderPath), which no two albums share.
   */
  @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    return oldList.get(oldItemPosition).getFolderPath().equals(newList.get(newItemPosition).getFolderPath());
  }

  @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    AlbumInfo oldItem = oldList.get(oldItemPosition);
    AlbumInfo newItem = newList.get(newItemPosition);

    if (!oldItem.equals(newItem)) {
      return false;
    }
    return true;
  }

  /**
   * Only the changed fields go into the bundle, under the cover, name and total keys. getCoverFile
   * and getName on the old item must be non-null. Returns null when nothing differs, which tells
   * DiffUtil to fall back to a full rebind.
   */
  @Nullable @Override public Object getChangePayload(int oldItemPosition, int newItemPosition) {
    AlbumInfo oldItem = oldList.get(oldItemPosition);
    AlbumInfo newItem = newList.get(newItemPosition);

    Bundle diff = new Bundle();
    if (!oldItem.getCoverFile().equals(newItem.getCoverFile())) {
      diff.putSerializable("KEY_ALBUM_COVER", newItem.getCoverFile());
    }

    if (!oldItem.getName().equals(newItem.getName())) {
      diff.putString("KEY_ALBUM_NAME", newItem.getName());
    }

    if (oldItem.getPhotoCount() != newItem.getPhotoCount()) {
      diff.putInt("KEY_TOTAL_PHOTO", newItem.getPhotoCount());
    }

    if (diff.size() == 0) {
      return null;
    }

    return diff;
  }
}
