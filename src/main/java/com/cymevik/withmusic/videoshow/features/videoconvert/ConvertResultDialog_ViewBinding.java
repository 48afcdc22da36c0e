/*
 * Binds ConvertResultDialog's views. The constructor fills its mTvMessage field and routes
 * debounced clicks on button_ok to onClickOk, and unbind reverses both.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class ConvertResultDialog_ViewBinding implements Unbinder {
  private ConvertResultDialog target;

  private View viewButtonOk;

  @UiThread
  public ConvertResultDialog_ViewBinding(final ConvertResultDialog target, View source) {
    this.target = target;

    View view;
    // onInit writes the message into this field, so the binding must be made before onInit runs.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onClickOk'");
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is held in a local so its mTvMessage can still be cleared after the field is
    // nulled. A second call throws.
    ConvertResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
