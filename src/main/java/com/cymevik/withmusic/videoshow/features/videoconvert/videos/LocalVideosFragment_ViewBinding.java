/*
 * Assigns the fragment's RecyclerView and LoadingView from the inflated layout by id, failing with
 * an error that names the field when either is missing, and nulls both again on unbind. The target
 * is dropped first, so unbinding a second time throws IllegalStateException instead of clearing
 * anything.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.view.LoadingView;

public class LocalVideosFragment_ViewBinding implements Unbinder {
  private LocalVideosFragment target;

  @UiThread
  public LocalVideosFragment_ViewBinding(LocalVideosFragment target, View source) {
    this.target = target;

    target.mRecyclerVideo = Utils.findRequiredViewAsType(source, R.id.rv_select_music, "field 'mRecyclerVideo'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerVideo = null;
    target.mLoadingView = null;
  }
}
