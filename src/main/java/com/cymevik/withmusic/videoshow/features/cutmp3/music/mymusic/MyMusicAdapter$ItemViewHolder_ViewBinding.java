/*
 * Connects an ItemViewHolder to its row layout: the constructor finds the eight row views by id
 * and stores them in the holder's fields, and unbind sets those fields back to null.
 * MyMusicAdapter's holder constructor relies on these fields being set before it attaches click
 * listeners.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music.mymusic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class MyMusicAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyMusicAdapter.ItemViewHolder target;

  @UiThread
  public MyMusicAdapter$ItemViewHolder_ViewBinding(MyMusicAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Plain lookups return a View; the typed lookups below also check that the view is a TextView
    // or ImageView, and each one fails with the quoted field name when its view is missing.
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewEdit = Utils.findRequiredView(source, R.id.view_edit, "field 'mViewEdit'");
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTitleMusic = Utils.findRequiredViewAsType(source, R.id.tv_title_music, "field 'mTvTitleMusic'", TextView.class);
    target.mViewActionMedia = Utils.findRequiredView(source, R.id.view_action_media, "field 'mViewActionMedia'");
    target.mBtActionMedia = Utils.findRequiredViewAsType(source, R.id.bt_action_media, "field 'mBtActionMedia'", ImageView.class);
    target.mViewActionEdit = Utils.findRequiredView(source, R.id.view_action_edit, "field 'mViewActionEdit'");
    target.mViewActionDelete = Utils.findRequiredView(source, R.id.view_action_delete, "field 'mViewActionDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMusicAdapter.ItemViewHolder target = this.target;
    // Only one unbind is allowed; the target reference is cleared first so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mViewEdit = null;
    target.mTvDuration = null;
    target.mTvTitleMusic = null;
    target.mViewActionMedia = null;
    target.mBtActionMedia = null;
    target.mViewActionEdit = null;
    target.mViewActionDelete = null;
  }
}
