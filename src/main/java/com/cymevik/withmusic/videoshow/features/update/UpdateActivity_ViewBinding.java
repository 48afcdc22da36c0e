/*
 * Connects UpdateActivity's views to its click handlers. The constructor finds tv_update and
 * tv_update_close in the source view and routes their debounced clicks to startUpdate and close.
 * unbind detaches both listeners and drops every reference.
 */
package com.cymevik.withmusic.videoshow.features.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View viewUpdate;

  private View viewUpdateClose;

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this method if the id is absent from the source
    // view.
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'startUpdate'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_close, "method 'close'");
    viewUpdateClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewUpdateClose.setOnClickListener(null);
    viewUpdateClose = null;
  }
}
