/*
 * Binds the convert screen's labels, play icon, range bar and player into the activity's fields,
 * and wires the toolbar logo and the convert button to its methods; unbind clears them again. Each
 * lookup throws if its id is missing or the view has another type, so the constructor needs the
 * full layout. unbind works only once.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.easyvideoplayer.EasyVideoPlayer;
import com.cymevik.withmusic.videoshow.features.videoconvert.rangeseekbar.RangeSeekBar;

public class VideoConvertActivity_ViewBinding implements Unbinder {
  private VideoConvertActivity target;

  private View viewToolbarLogo;

  private View viewStartConvert;

  @UiThread
  public VideoConvertActivity_ViewBinding(final VideoConvertActivity target, View source) {
    this.target = target;

    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", AppCompatImageView.class);
    // The range bar is cast to the raw RangeSeekBar class, so its Integer type is not checked
    // here.
    target.mRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.skb_trim, "field 'mRangeSeekBar'", RangeSeekBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.view_video_player, "field 'mVideoView'", EasyVideoPlayer.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'backPressed'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_convert, "method 'startConvert'");
    viewStartConvert = view;
    // Debouncing ignores a quick repeat tap, so a double tap calls startConvert once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startConvert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoConvertActivity target = this.target;
    // A second unbind fails fast because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mIvPlay = null;
    target.mRangeSeekBar = null;
    target.mVideoView = null;

    // Detaching the listeners stops the views from referencing the activity through the anonymous
    // classes.
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
    viewStartConvert.setOnClickListener(null);
    viewStartConvert = null;
  }
}
