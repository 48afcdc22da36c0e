/*
 * Looks up the views of the screen that picks what to convert, stores them in the given activity's
 * fields and routes their clicks to its methods. unbind undoes both. The constructor must run
 * after the activity's layout is in place, because each lookup is required and fails if its id is
 * missing. unbind may run only once per binding.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class SelectVideoConvertActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared.
   */
  private SelectVideoConvertActivity target;

  /**
   * Each clickable view is also kept here, even where the activity has a field for it, so unbind
   * can detach its listener after the fields are cleared. The logo, clear and back views have no
   * activity field at all.
   */
  private View viewCutMp3;

  private View viewMyMusic;

  private View viewToolbarOption;

  private View viewToolbarLogo;

  private View viewSearchClear;

  private View viewSearchBack;

  @UiThread
  public SelectVideoConvertActivity_ViewBinding(final SelectVideoConvertActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with a message naming this field and method, if source has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.view_cut_mp3, "field 'mViewMusicConverted' and method 'showMp3Converted'");
    target.mViewMusicConverted = view;
    viewCutMp3 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // let through, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMp3Converted();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_my_music, "field 'mViewLocalVideo' and method 'showLocalVideo'");
    target.mViewLocalVideo = view;
    viewMyMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLocalVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_option, "field 'mIvSearch' and method 'onClickSearch'");
    // The cast checks that the found view is an AppCompatImageView and fails with the same kind of
    // error if it is not.
    target.mIvSearch = Utils.castView(view, R.id.iv_toolbar_option, "field 'mIvSearch'", AppCompatImageView.class);
    viewToolbarOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    // The search bar, its text box and the permission view only get fields here. None of them
    // takes clicks from this binding.
    target.mViewSearch = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch'");
    target.mEdSearch = Utils.findRequiredViewAsType(source, R.id.ed_search_text, "field 'mEdSearch'", EditText.class);
    target.mViewPermission = Utils.findRequiredView(source, R.id.view_permission, "field 'mViewPermission'");
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'backPressed'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "method 'clearTextSearch'");
    viewSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearTextSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'closeSearch'");
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoConvertActivity target = this.target;
    // A second call fails fast instead of working on a binding that has no target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewMusicConverted = null;
    target.mViewLocalVideo = null;
    target.mIvSearch = null;
    target.mViewSearch = null;
    target.mEdSearch = null;
    target.mViewPermission = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // no longer keep it reachable.
    viewCutMp3.setOnClickListener(null);
    viewCutMp3 = null;
    viewMyMusic.setOnClickListener(null);
    viewMyMusic = null;
    viewToolbarOption.setOnClickListener(null);
    viewToolbarOption = null;
    viewToolbarLogo.setOnClickListener(null);
    viewToolbarLogo = null;
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
  }
}
