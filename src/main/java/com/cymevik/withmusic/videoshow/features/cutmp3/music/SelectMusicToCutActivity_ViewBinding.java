/*
 * Binds the activity's annotated view fields and click methods to the inflated view tree, and
 * undoes this in unbind. The constructor finds each id with Utils.findRequiredView, whose
 * description string names the field or method in its error when the id is missing. Each clickable
 * view gets a DebouncingOnClickListener that calls the matching activity method, and it is kept in
 * a field so that unbind can remove its listener. unbind clears the activity's fields and
 * listeners and may run only once.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class SelectMusicToCutActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private SelectMusicToCutActivity target;

  /**
   * View references are kept only so that unbind can remove their click listeners.
   */
  private View viewMusicCut;

  private View viewMyMusic;

  private View viewToolbarOption;

  private View viewToolbarLogo;

  private View viewSearchClear;

  private View viewSearchBack;

  @UiThread
  public SelectMusicToCutActivity_ViewBinding(final SelectMusicToCutActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a lookup and a listener.
    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // One lookup serves both the field and the click method, so the view is found once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.view_music_cut, "field 'mViewMusicCut' and method 'onViewMusicCutClicked'");
    target.mViewMusicCut = Utils.castView(view, R.id.view_music_cut, "field 'mViewMusicCut'", TextView.class);
    viewMusicCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewMusicCutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_my_music, "field 'mViewMyMusic' and method 'onViewMyMusicClicked'");
    target.mViewMyMusic = Utils.castView(view, R.id.view_my_music, "field 'mViewMyMusic'", TextView.class);
    viewMyMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewMyMusicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_option, "field 'mIvSearch' and method 'onClickSearch'");
    target.mIvSearch = Utils.castView(view, R.id.iv_toolbar_option, "field 'mIvSearch'", AppCompatImageView.class);
    viewToolbarOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    // These three views have no click handler, so no reference to them is kept here.
    target.mViewSearch = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch'");
    target.mEdSearch = Utils.findRequiredViewAsType(source, R.id.ed_search_text, "field 'mEdSearch'", EditText.class);
    target.mViewPermission = Utils.findRequiredView(source, R.id.view_permission, "field 'mViewPermission'");
    // The logo is bound only for its click method; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'onLogoToolbarClicked'");
    viewToolbarLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoToolbarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "method 'clearTextSearch'");
    viewSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearTextSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'closeSearch'");
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMusicToCutActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields so that it no longer holds the bound views.
    target.mTvToolbarTitle = null;
    target.mViewMusicCut = null;
    target.mViewMyMusic = null;
    target.mIvSearch = null;
    target.mViewSearch = null;
    target.mEdSearch = null;
    target.mViewPermission = null;

    // Removes each listener before dropping the view reference, so the views no longer call into
    // the activity.
    viewMusicCut.setOnClickListener(null);
    viewMusicCut = null;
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
