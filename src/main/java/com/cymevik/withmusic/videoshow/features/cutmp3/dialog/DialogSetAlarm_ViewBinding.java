package com.cymevik.withmusic.videoshow.features.cutmp3.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

/**
 * Binds DialogSetAlarm's title view and its OK and cancel handlers. unbind reverses this and may
 * run only once.
 */
public class DialogSetAlarm_ViewBinding implements Unbinder {
  private DialogSetAlarm target;

  private View view2131231219;

  private View view2131231195;

  @UiThread
  public DialogSetAlarm_ViewBinding(DialogSetAlarm target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the inflated layout or is not a TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'makeAlarmDefault'");
    view2131231219 = view;
    // The debouncing listener drops rapid repeated clicks, so one tap cannot set the alarm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeAlarmDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view2131231195 = view;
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
    DialogSetAlarm target = this.target;
    // A second unbind fails fast instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    // Removes the listeners so the views stop referencing the dialog.
    view2131231219.setOnClickListener(null);
    view2131231219 = null;
    view2131231195.setOnClickListener(null);
    view2131231195 = null;
  }
}
