/*
 * Compares two flat gallery lists of Date headers and Thumb items for DiffUtil and treats a null
 * list as empty. Items of different kinds never match. Headers match on their label text, and
 * thumbnails match on image id for identity and on equals for content.
 */
package unnamed;

import android.support.v7.util.DiffUtil;

import com.cymevik.withmusic.videoshow.features.gallery.entity.Date;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.util.List;

public class PhotoDiffCallback extends DiffUtil.Callback {

  private List<PhotoInfo> oldList, newList;

  public PhotoDiffCallback(List<PhotoInfo> oldList, List<PhotoInfo> newList) {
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
   * A header and a thumbnail are never the same item, so swapping one for the other is a removal
   * plus an insertion; two thumbnails with id 42 are the same item even if their files differ. Any
   * other PhotoInfo type gives false.
   */
  @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    PhotoInfo oldItem = oldList.get(oldItemPosition);
    PhotoInfo newItem = newList.get(newItemPosition);

    if (oldItem instanceof Date && newItem instanceof Thumb) {
      return false;
    }

    if (oldItem instanceof Thumb && newItem instanceof Date) {
      return false;
    }

    if (oldItem instanceof Date && newItem instanceof Date) {
      Date oldDate = (Date) oldItem;
      Date newDate = (Date) newItem;
      return oldDate.getDate().equals(newDate.getDate());
    }

    if (oldItem instanceof Thumb && newItem instanceof Thumb) {
      Thumb oldThumb = (Thumb) oldItem;
      Thumb newThumb = (Thumb) newItem;
      return oldThumb.getImageId() == newThumb.getImageId();
    }

    return false;
  }

  /**
   * For headers, identity and content use the same label test, so a header that matches is never
   * rebound.
   */
  @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    PhotoInfo oldItem = oldList.get(oldItemPosition);
    PhotoInfo newItem = newList.get(newItemPosition);

    if (oldItem instanceof Date && newItem instanceof Thumb) {
      return false;
    }

    if (oldItem instanceof Thumb && newItem instanceof Date) {
      return false;
    }

    if (oldItem instanceof Date && newItem instanceof Date) {
      Date oldDate = (Date) oldItem;
      Date newDate = (Date) newItem;
      return oldDate.getDate().equals(newDate.getDate());
    }

    if (oldItem instanceof Thumb && newItem instanceof Thumb) {
      Thumb oldThumb = (Thumb) oldItem;
      Thumb newThumb = (Thumb) newItem;
      // Content equality for thumbnails depends on Thumb.equals; when it returns false, DiffUtil
      // rebinds that item.
      return oldThumb.equals(newThumb);
    }

    return false;
  }
}
