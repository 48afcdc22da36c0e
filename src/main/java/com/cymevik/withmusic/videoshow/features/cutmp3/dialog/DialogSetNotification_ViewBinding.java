/*
 * Binds a DialogSetNotification to its layout. The title view is looked up and assigned into the
 * dialog, and the Ok and Cancel views get listeners that call makeNotificationDefault and cancel.
 * The Ok and Cancel views are kept here only so that unbind can detach their listeners. unbind may
 * run once: it clears the dialog's title field and every stored view.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class DialogSetNotification_ViewBinding implements Unbinder {
  private DialogSetNotification target;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public DialogSetNotification_ViewBinding(DialogSetNotification target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException naming mTvTitle if tv_title is absent or not a TextView.
    // tv_ok and tv_cancel below are required in the same way.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'makeNotificationDefault'");
    viewOk = view;
    // The debouncing listener ignores rapid repeat taps, so makeNotificationDefault runs once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeNotificationDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSetNotification target = this.target;
    // Nulling target first makes any later unbind call throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
