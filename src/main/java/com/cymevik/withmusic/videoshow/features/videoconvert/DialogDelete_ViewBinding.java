/*
 * Wires DialogDelete's tv_ok and tv_cancel views to onDelete and cancel through debounced click
 * listeners. unbind removes the listeners and nulls every held reference.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class DialogDelete_ViewBinding implements Unbinder {
  private DialogDelete target;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public DialogDelete_ViewBinding(final DialogDelete target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail, with the quoted method name in the error.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onDelete'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any later unbind call throw instead of touching the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
