/*
 * Wires a FileErrorDialog to its layout. The message TextView is stored into the dialog, and the
 * Ok button is routed to clickOk through a debouncing listener. unbind, which may run only once,
 * detaches that listener and clears the message field and the stored button.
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

public class FileErrorDialog_ViewBinding implements Unbinder {
  private FileErrorDialog target;

  private View viewOk;

  @UiThread
  public FileErrorDialog_ViewBinding(FileErrorDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if tv_message is missing or not a TextView, and likewise below
    // if btn_ok is missing.
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTextMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickOk'");
    viewOk = view;
    // Rapid repeat taps are dropped, so clickOk cannot call finish on the Activity twice from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileErrorDialog target = this.target;
    // Guards against a second unbind, which would otherwise hit the already nulled viewOk.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMessage = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
