/*
 * Wires the fragment's RecyclerView and LoadingView fields from its root view through
 * ButterKnife's Unbinder contract. The constructor fills both fields, and unbind nulls them once.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.view.LoadingView;

public class MusicConvertedFragment_ViewBinding implements Unbinder {
  private MusicConvertedFragment target;

  @UiThread
  public MusicConvertedFragment_ViewBinding(MusicConvertedFragment target, View source) {
    this.target = target;

    // Both lookups are required and cast, so the bound layout must hold these ids with these view
    // types.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select_music, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicConvertedFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
