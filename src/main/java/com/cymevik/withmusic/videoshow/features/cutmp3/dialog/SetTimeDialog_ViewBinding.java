/*
 * Binds a SetTimeDialog to its layout. It assigns the four minute and second fields into the
 * dialog and routes the Ok and Cancel views to onClickOk and onClickCancel through debouncing
 * listeners. Only the two clickable views are kept here, for unbind. unbind may run once; it nulls
 * the four fields and detaches both listeners.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class SetTimeDialog_ViewBinding implements Unbinder {
  private SetTimeDialog target;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public SetTimeDialog_ViewBinding(SetTimeDialog target, View source) {
    this.target = target;

    View view;
    // Each field lookup throws IllegalStateException, naming the field, if the id is missing or is
    // not an EditText.
    target.mEtFromMinutes = Utils.findRequiredViewAsType(source, R.id.edt_from_minutes, "field 'mEtFromMinutes'", EditText.class);
    target.mEtFromSeconds = Utils.findRequiredViewAsType(source, R.id.edt_from_seconds, "field 'mEtFromSeconds'", EditText.class);
    target.mEtToMinutes = Utils.findRequiredViewAsType(source, R.id.edt_to_minutes, "field 'mEtToMinutes'", EditText.class);
    target.mEtToSeconds = Utils.findRequiredViewAsType(source, R.id.edt_to_seconds, "field 'mEtToSeconds'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClickOk'");
    viewOk = view;
    // Debouncing stops a double tap from running the validation and the listener callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTimeDialog target = this.target;
    // A repeated unbind fails here rather than dereferencing the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFromMinutes = null;
    target.mEtFromSeconds = null;
    target.mEtToMinutes = null;
    target.mEtToSeconds = null;

    // Detaching the listeners means a click after unbinding no longer reaches the dialog.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
