/*
 * Connects SelectPhotoActivity's annotated fields to views found under a given root view, and
 * routes four clicks to the activity's handler methods. The constructor looks up each view as
 * required, so a missing view fails with the quoted field or method description. It also keeps the
 * four clickable views so that their listeners can be detached later. unbind clears every field
 * and listener, and it can run only once.
 */
package com.cymevik.withmusic.videoshow.features.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.view.LoadingView;

public class SelectPhotoActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null marks the binding as already cleared.
   */
  private SelectPhotoActivity target;

  /**
   * The clickable views are held here separately, because unbind nulls the activity's own fields
   * before it detaches the listeners.
   */
  private View viewShowSelectView;

  private View viewHideShow;

  private View viewActionEdit;

  private View viewToolbarLogo;

  @UiThread
  public SelectPhotoActivity_ViewBinding(final SelectPhotoActivity target, View source) {
    this.target = target;

    // One local variable is reused for every view that also needs a click listener.
    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_select_view, "field 'mViewShowSelectView' and method 'onActionShowSelectView'");
    target.mViewShowSelectView = view;
    viewShowSelectView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot run a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionShowSelectView();
      }
    });
    target.mViewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mViewLoading'", LoadingView.class);
    target.mFragmentContainer = Utils.findRequiredView(source, R.id.view_container, "field 'mFragmentContainer'");
    target.mViewSelectPhoto = Utils.findRequiredViewAsType(source, R.id.view_select_photo, "field 'mViewSelectPhoto'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_hide_show, "field 'mBtnHideShow' and method 'onActionShowHide'");
    target.mBtnHideShow = view;
    viewHideShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionShowHide();
      }
    });
    target.mViewGradient = Utils.findRequiredView(source, R.id.view_gradient, "field 'mViewGradient'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select_photo, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTotalPhoto = Utils.findRequiredViewAsType(source, R.id.tv_total_photo, "field 'mTvTotalPhoto'", TextView.class);
    target.mViewPermission = Utils.findRequiredView(source, R.id.view_permission, "field 'mViewPermission'");
    // The edit button and the toolbar logo are click targets only, with no matching field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.bt_action_edit, "method 'onActionEdit'");
    viewActionEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'onCloseClicked'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoActivity target = this.target;
    // A second call to unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so any later call hits the check above.
    this.target = null;

    target.mTvToolbarTitle = null;
    target.mViewShowSelectView = null;
    target.mViewLoading = null;
    target.mFragmentContainer = null;
    target.mViewSelectPhoto = null;
    target.mBtnHideShow = null;
    target.mViewGradient = null;
    target.mRecyclerView = null;
    target.mTvTotalPhoto = null;
    target.mViewPermission = null;

    // Listeners are removed from the views kept here, and the references are then dropped.
    viewShowSelectView.setOnClickListener(null);
    viewShowSelectView = null;
    viewHideShow.setOnClickListener(null);
    viewHideShow = null;
    viewActionEdit.setOnClickListener(null);
    viewActionEdit = null;
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
  }
}
