/*
 * Binds and releases the two views of a selected-photo row: the constructor looks up the photo
 * image and the remove button in the row view and stores them in the holder's fields, and unbind
 * sets them back to null, which can happen only once.
 */
package com.cymevik.withmusic.videoshow.features.gallery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class SelectPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SelectPhotoAdapter.ItemViewHolder target;

  @UiThread
  public SelectPhotoAdapter$ItemViewHolder_ViewBinding(SelectPhotoAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or, for the image, if the view is
    // not an ImageView, so the holder never starts with a null field.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mBtRemove = Utils.findRequiredView(source, R.id.bt_remove, "field 'mBtRemove'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the reference is cleared here, a second unbind call reaches the check above and
    // throws.
    this.target = null;

    target.mIvPhoto = null;
    target.mBtRemove = null;
  }
}
