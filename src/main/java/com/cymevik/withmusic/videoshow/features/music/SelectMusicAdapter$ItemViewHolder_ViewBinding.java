/*
 * Binds the six views of a music row into SelectMusicAdapter.ItemViewHolder by id when the holder
 * is created, and clears them in unbind. Each lookup is required, so a row layout that is missing
 * an id or holds the wrong view type fails here with the quoted field name.
 */
package com.cymevik.withmusic.videoshow.features.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class SelectMusicAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SelectMusicAdapter.ItemViewHolder target;

  @UiThread
  public SelectMusicAdapter$ItemViewHolder_ViewBinding(SelectMusicAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewInfoMusic = Utils.findRequiredView(source, R.id.view_info_music, "field 'mViewInfoMusic'");
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTitleMusic = Utils.findRequiredViewAsType(source, R.id.tv_title_music, "field 'mTvTitleMusic'", TextView.class);
    // The field named mBtActionDone is bound to the bt_action_add view, which the adapter uses as
    // the pick button.
    target.mBtActionDone = Utils.findRequiredView(source, R.id.bt_action_add, "field 'mBtActionDone'");
    target.mBtActionMedia = Utils.findRequiredViewAsType(source, R.id.bt_action_media, "field 'mBtActionMedia'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mViewInfoMusic = null;
    target.mTvDuration = null;
    target.mTvTitleMusic = null;
    target.mBtActionDone = null;
    target.mBtActionMedia = null;
  }
}
