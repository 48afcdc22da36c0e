/*
 * Wires the eight views of one converted-music row to the fields of
 * MusicConvertedAdapter.ItemViewHolder through ButterKnife's Unbinder contract. The constructor
 * fills every field from the row's root view, and unbind later nulls the same fields; it may run
 * only once per binding.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class MusicConvertedAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MusicConvertedAdapter.ItemViewHolder target;

  @UiThread
  public MusicConvertedAdapter$ItemViewHolder_ViewBinding(MusicConvertedAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: the quoted text names the field in the error ButterKnife raises
    // when the id is missing, so the row layout must contain all eight ids.
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewEdit = Utils.findRequiredView(source, R.id.view_edit, "field 'mViewEdit'");
    // The two text views are cast to TextView here, so a row layout with a different view type at
    // these ids fails during binding rather than at setText.
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTitleMusic = Utils.findRequiredViewAsType(source, R.id.tv_title_music, "field 'mTvTitleMusic'", TextView.class);
    target.mViewActionMedia = Utils.findRequiredView(source, R.id.view_action_media, "field 'mViewActionMedia'");
    target.mViewActionAssign = Utils.findRequiredView(source, R.id.view_action_assign, "field 'mViewActionAssign'");
    target.mViewActionRingtone = Utils.findRequiredView(source, R.id.view_action_ringtone, "field 'mViewActionRingtone'");
    target.mViewActionDelete = Utils.findRequiredView(source, R.id.view_action_delete, "field 'mViewActionDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicConvertedAdapter.ItemViewHolder target = this.target;
    // The target is cleared before its fields, so calling unbind twice throws instead of nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mViewEdit = null;
    target.mTvDuration = null;
    target.mTvTitleMusic = null;
    target.mViewActionMedia = null;
    target.mViewActionAssign = null;
    target.mViewActionRingtone = null;
    target.mViewActionDelete = null;
  }
}
