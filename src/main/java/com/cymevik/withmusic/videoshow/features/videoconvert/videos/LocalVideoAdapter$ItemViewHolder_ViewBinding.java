/*
 * Copies the four row views of an item_video layout into an ItemViewHolder's fields, and clears
 * them again on unbind. The constructor looks up each view by id and casts it to the field's type,
 * failing with an error that names the field if a view is missing. unbind nulls the same four
 * fields and drops the holder, so calling it a second time throws.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fontlib.montserrat.MontserratTextView;
import com.cymevik.withmusic.videoshow.R;

public class LocalVideoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LocalVideoAdapter.ItemViewHolder target;

  @UiThread
  public LocalVideoAdapter$ItemViewHolder_ViewBinding(LocalVideoAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvTitle'", MontserratTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvDuration'", MontserratTextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoAdapter.ItemViewHolder target = this.target;
    // The holder reference is nulled before the fields, so this check is what stops a second
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDuration = null;
    target.ivCover = null;
    target.ivDelete = null;
  }
}
