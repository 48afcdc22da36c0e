/*
 * Binds a FileSaveSuccessDialog to its layout. The message TextView goes into the dialog, and the
 * make-default, choose-contact and close views are routed to makeDefault, chooseContact and close.
 * The three views are kept so that unbind can detach their listeners. unbind is allowed once; it
 * clears the message field and all stored views.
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

public class FileSaveSuccessDialog_ViewBinding implements Unbinder {
  private FileSaveSuccessDialog target;

  private View viewMakeDefault;

  private View viewChooseContact;

  private View viewClose;

  @UiThread
  public FileSaveSuccessDialog_ViewBinding(FileSaveSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if tv_message is missing or not a TextView. The three buttons
    // below are equally required.
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTextMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_make_default, "method 'makeDefault'");
    viewMakeDefault = view;
    // Debouncing keeps one fast double tap from firing the listener callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choose_contact, "method 'chooseContact'");
    viewChooseContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSaveSuccessDialog target = this.target;
    // Clearing target first turns a repeated unbind into an immediate IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMessage = null;

    // Removing each listener stops a late click from calling into the dialog after unbinding.
    viewMakeDefault.setOnClickListener(null);
    viewMakeDefault = null;
    viewChooseContact.setOnClickListener(null);
    viewChooseContact = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
