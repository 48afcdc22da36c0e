/*
 * Routes debounced clicks on DialogMakeDefaultRingtone's tv_ok and tv_cancel views to
 * onSetRingtone and cancel. unbind detaches both listeners and drops the references.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class DialogMakeDefaultRingtone_ViewBinding implements Unbinder {
  private DialogMakeDefaultRingtone target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewOk;

  private View viewCancel;

  @UiThread
  public DialogMakeDefaultRingtone_ViewBinding(final DialogMakeDefaultRingtone target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming onSetRingtone, if tv_ok is not in the source view.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onSetRingtone'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetRingtone();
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
    // Throws on a repeated call, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
