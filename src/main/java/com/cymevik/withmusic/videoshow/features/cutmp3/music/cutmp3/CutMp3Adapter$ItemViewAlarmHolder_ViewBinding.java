/*
 * Fills the view fields of CutMp3Adapter.ItemViewAlarmHolder from an inflated row and clears them
 * again. The constructor, reached when the holder calls ButterKnife.bind, finds each id under the
 * source view and stores it in the matching field. unbind later sets those fields to null and
 * drops the holder, so it must follow the constructor and may run only once.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music.cutmp3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class CutMp3Adapter$ItemViewAlarmHolder_ViewBinding implements Unbinder {
  private CutMp3Adapter.ItemViewAlarmHolder target;

  @UiThread
  public CutMp3Adapter$ItemViewAlarmHolder_ViewBinding(CutMp3Adapter.ItemViewAlarmHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the alarm row layout, so that layout must
    // hold every id used here; the quoted text names the field in that error.
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewEdit = Utils.findRequiredView(source, R.id.view_edit, "field 'mViewEdit'");
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTitleMusic = Utils.findRequiredViewAsType(source, R.id.tv_title_music, "field 'mTvTitleMusic'", TextView.class);
    target.mViewActionMedia = Utils.findRequiredView(source, R.id.view_action_media, "field 'mViewActionMedia'");
    target.mViewActionAlarm = Utils.findRequiredView(source, R.id.view_action_alarm, "field 'mViewActionAlarm'");
    target.mViewActionDelete = Utils.findRequiredView(source, R.id.view_action_delete, "field 'mViewActionDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CutMp3Adapter.ItemViewAlarmHolder target = this.target;
    // A null target means unbind already ran, so a second call fails loudly rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mViewEdit = null;
    target.mTvDuration = null;
    target.mTvTitleMusic = null;
    target.mViewActionMedia = null;
    target.mViewActionAlarm = null;
    target.mViewActionDelete = null;
  }
}
