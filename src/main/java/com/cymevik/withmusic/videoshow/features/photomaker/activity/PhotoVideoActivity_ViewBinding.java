/*
 * Connects PhotoVideoActivity to its layout. The constructor fills seven view fields by id,
 * including the MockView preview, and wires the toolbar logo to backAction and the toolbar option
 * to saveVideo. unbind nulls those fields and detaches both click handlers, and it can run only
 * once. The tab lists, play button and music tab are not bound here; the activity looks those up
 * itself with findViewById.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class PhotoVideoActivity_ViewBinding implements Unbinder {
    private PhotoVideoActivity target;

    private View backActionView;
    private View saveVideoView;

    @UiThread
    public PhotoVideoActivity_ViewBinding(final PhotoVideoActivity target, View source) {
        this.target = target;

        // view is reused for both click targets, and each target is also stored in a field so
        // unbind can detach its handler.
        View view;
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mViewTransition = Utils.findRequiredViewAsType(source, R.id.view_transition, "field 'mViewTransition'", ViewGroup.class);
        target.mViewTheme = Utils.findRequiredViewAsType(source, R.id.view_theme, "field 'mViewTheme'", ViewGroup.class);
        target.mViewChooseMusic = Utils.findRequiredViewAsType(source, R.id.view_choose_music, "field 'mViewChooseMusic'", ViewGroup.class);
        target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", TextView.class);
        target.mTvSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_song_duration, "field 'mTvSongDuration'", TextView.class);
        // Throws here if mock_recorder_view is missing or not a MockView, before initLists sets
        // its click listener.
        target.mMockRecorderView = Utils.findRequiredViewAsType(source, R.id.mock_recorder_view, "field 'mMockRecorderView'", MockView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'backAction'");
        backActionView = view;
        // Debounced: a quick second tap is ignored until the main thread re-enables clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backAction();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_toolbar_option, "method 'saveVideo'");
        saveVideoView = view;
        // The same debouncing means a double tap on save calls saveVideo, and so onSave, only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveVideo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoVideoActivity target = this.target;
        // target doubles as the bound marker, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvToolbarTitle = null;
        target.mViewTransition = null;
        target.mViewTheme = null;
        target.mViewChooseMusic = null;
        target.mTvSongTitle = null;
        target.mTvSongDuration = null;
        target.mMockRecorderView = null;

        backActionView.setOnClickListener(null);
        backActionView = null;
        saveVideoView.setOnClickListener(null);
        saveVideoView = null;
    }
}
