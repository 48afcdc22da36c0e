/*
 * Connects VideoViewActivity's annotated fields and click handlers to the inflated layout, and
 * undoes this again on unbind. The constructor finds each view by id and casts it to the field's
 * type. For the six clickable views it also keeps its own reference and installs a
 * DebouncingOnClickListener that forwards to the matching activity method. unbind nulls every
 * field, then removes and forgets those six listeners. A missing view fails at bind time with an
 * error naming the field or method it was needed for.
 */
package com.cymevik.withmusic.videoshow.features.videoview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.photomaker.view.PlayerView;

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  /**
   * References to the six views that carry click listeners, kept here because unbind must still
   * reach them after the activity's fields are nulled.
   */
  private View viewToolbarLogo;

  private View viewPlay;

  private View viewCreateVideo;

  private View viewShare;

  private View viewDeleteVideo;

  private View viewChangeMusic;

  @UiThread
  public VideoViewActivity_ViewBinding(final VideoViewActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // Found as a plain View first because the same view serves both the field and the onBack
    // click, and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "field 'mIvToolbarLogo' and method 'onBack'");
    target.mIvToolbarLogo = Utils.castView(view, R.id.iv_toolbar_logo, "field 'mIvToolbarLogo'", AppCompatImageView.class);
    viewToolbarLogo = view;
    // Debouncing ignores further clicks that arrive before the main thread has finished with this
    // one, so a quick double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mTvToolbarOption = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_option, "field 'mTvToolbarOption'", TextView.class);
    // The player and the remaining display views take no listeners, so each is found and cast in
    // one step.
    target.mViewVideoPlayer = Utils.findRequiredViewAsType(source, R.id.view_video_player, "field 'mViewVideoPlayer'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onPlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
    target.mLayoutVideoView = Utils.findRequiredViewAsType(source, R.id.layout_video_view, "field 'mLayoutVideoView'", FrameLayout.class);
    target.mTvVideoCurrentDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_current_duration, "field 'mTvVideoCurrentDuration'", TextView.class);
    target.mSbMusic = Utils.findRequiredViewAsType(source, R.id.sb_music, "field 'mSbMusic'", SeekBar.class);
    target.mTvVideoTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_total_duration, "field 'mTvVideoTotalDuration'", TextView.class);
    target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", TextView.class);
    target.mTvSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_song_duration, "field 'mTvSongDuration'", TextView.class);
    target.mIvChangeSong = Utils.findRequiredViewAsType(source, R.id.iv_change_song, "field 'mIvChangeSong'", ImageView.class);
    target.mIvDeleteVideo = Utils.findRequiredViewAsType(source, R.id.iv_delete_video, "field 'mIvDeleteVideo'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mIvCreateNewVideo = Utils.findRequiredViewAsType(source, R.id.iv_create_newvideo, "field 'mIvCreateNewVideo'", ImageView.class);
    target.mTvCreateNew = Utils.findRequiredViewAsType(source, R.id.tv_create_new, "field 'mTvCreateNew'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mTvDeleteVideo = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDeleteVideo'", TextView.class);
    // Stays an untyped View, since showPopup only reads its top edge.
    target.mViewBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mViewBottom'");
    // This container and the next three have no field, only a handler, so the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.layout_action_createvideo, "method 'onCreateNewVideo'");
    viewCreateVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateNewVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_action_share, "method 'onShareVideo'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_action_deletevideo, "method 'onDeleteVideo'");
    viewDeleteVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_music, "method 'onChangeMusic'");
    viewChangeMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeMusic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewActivity target = this.target;
    // Nulling target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLogo = null;
    target.mTvToolbarTitle = null;
    target.mTvToolbarOption = null;
    target.mViewVideoPlayer = null;
    target.mIvPlay = null;
    target.mLayoutVideoView = null;
    target.mTvVideoCurrentDuration = null;
    target.mSbMusic = null;
    target.mTvVideoTotalDuration = null;
    target.mTvSongTitle = null;
    target.mTvSongDuration = null;
    target.mIvChangeSong = null;
    target.mIvDeleteVideo = null;
    target.mIvShare = null;
    target.mIvCreateNewVideo = null;
    target.mTvCreateNew = null;
    target.mTvShare = null;
    target.mTvDeleteVideo = null;
    target.mViewBottom = null;

    // Listeners are removed after the fields are cleared; the views are reached through the
    // references held in this binding, so this works even though the activity's fields are already
    // null.
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewCreateVideo.setOnClickListener(null);
    viewCreateVideo = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewDeleteVideo.setOnClickListener(null);
    viewDeleteVideo = null;
    viewChangeMusic.setOnClickListener(null);
    viewChangeMusic = null;
  }
}
