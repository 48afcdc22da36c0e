/*
 * Binds a TransitionListHolder's icon and title fields to views in the inflated item layout and
 * clears them again. The constructor finds both views in the source by ID and expected class, and
 * unbind() sets them to null, throwing if it is called a second time. It uses the same iv_type and
 * tv_type IDs as the theme holder binding, because both adapters inflate item_mode_video.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class TransitionListAdapter$TransitionListHolder_ViewBinding implements Unbinder {
  private TransitionListAdapter.TransitionListHolder target;

  @UiThread
  public TransitionListAdapter$TransitionListHolder_ViewBinding(
      TransitionListAdapter.TransitionListHolder target, View source) {
    this.target = target;

    // Fails with an error naming the field if the ID is missing or the view has a different type.
    target.mIvTransition = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvTransition'", ImageView.class);
    target.mTvTransition = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvTransition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransitionListAdapter.TransitionListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind() hits the check above.
    this.target = null;

    target.mIvTransition = null;
    target.mTvTransition = null;
  }
}
