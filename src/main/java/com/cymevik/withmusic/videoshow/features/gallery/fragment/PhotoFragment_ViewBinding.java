/*
 * Attaches the photo fragment's RecyclerView from its inflated layout to the fragment's field and
 * clears it on unbind; a second unbind throws.
 */
package com.cymevik.withmusic.videoshow.features.gallery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment fragment;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment fragment, View source) {
    this.fragment = fragment;

    // Fails if the layout has no rv_container view or that view is not a RecyclerView.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
  }
}
