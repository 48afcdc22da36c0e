/*
 * Connects a FileSaveDialog to its layout. It assigns the type spinner and the file name field
 * into the dialog, then routes the save and cancel views to onButtonSaveClicked and
 * onButtonCancelClicked. The dialog's constructor uses the spinner and the name field right after
 * super(context), so this binding must be complete by then. unbind runs once and clears both
 * fields and both listeners.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class FileSaveDialog_ViewBinding implements Unbinder {
  private FileSaveDialog target;

  private View viewSave;

  private View viewCancel;

  @UiThread
  public FileSaveDialog_ViewBinding(FileSaveDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field or method, if the id is absent or
    // has the wrong view type.
    target.mTypeSpinner = Utils.findRequiredViewAsType(source, R.id.ringtone_type, "field 'mTypeSpinner'", Spinner.class);
    target.mFilename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'mFilename'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onButtonSaveClicked'");
    viewSave = view;
    // Debounced, so a double tap on save cannot send the save event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onButtonCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSaveDialog target = this.target;
    // Second and later unbind calls throw here instead of dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeSpinner = null;
    target.mFilename = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
