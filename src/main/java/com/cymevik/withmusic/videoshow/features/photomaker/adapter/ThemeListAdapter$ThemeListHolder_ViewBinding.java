/*
 * Wires a ThemeListHolder's image and text fields to views in an inflated item layout, and later
 * clears them. The constructor finds both views in the source view by ID and expected class, and
 * unbind() sets them back to null. Each binding can be unbound only once.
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

public class ThemeListAdapter$ThemeListHolder_ViewBinding implements Unbinder {
  private ThemeListAdapter.ThemeListHolder target;

  @UiThread
  public ThemeListAdapter$ThemeListHolder_ViewBinding(ThemeListAdapter.ThemeListHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if the ID is absent or the view is not of the given
    // class, and the quoted field name goes into that error message.
    target.mIvTheme = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvTheme'", ImageView.class);
    target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvTheme'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeListAdapter.ThemeListHolder target = this.target;
    // A second unbind() finds the target already nulled and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTheme = null;
    target.mTvTheme = null;
  }
}
