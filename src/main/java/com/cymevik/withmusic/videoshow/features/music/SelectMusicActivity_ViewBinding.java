/*
 * Binds SelectMusicActivity's views into its fields by id and routes three clicks to its search
 * methods, then undoes all of it in unbind. The constructor looks up each required view in source
 * and casts it where the field type needs it. Butter Knife raises an error naming the quoted field
 * or method when an id is missing or has the wrong type. The clickable views are kept in fields so
 * unbind can remove their listeners, and unbind may run only once.
 */
package com.cymevik.withmusic.videoshow.features.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.view.LoadingView;

public class SelectMusicActivity_ViewBinding implements Unbinder {
  private SelectMusicActivity target;

  /**
   * Click targets are kept only so unbind can clear their listeners.
   */
  private View viewSearchClear;

  private View viewSearchBack;

  private View viewSearchOption;

  @UiThread
  public SelectMusicActivity_ViewBinding(final SelectMusicActivity target, View source) {
    this.target = target;

    View view;
    target.mIvToolbarLogo = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "field 'mIvToolbarLogo'");
    target.mViewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mViewLoading'", LoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select_music, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // This view is both the mIvSearch field and the onClickSearch target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_option, "field 'mIvSearch' and method 'onClickSearch'");
    target.mIvSearch = Utils.castView(view, R.id.iv_toolbar_option, "field 'mIvSearch'", AppCompatImageView.class);
    viewSearchOption = view;
    // Butter Knife's debouncing listener drops further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    target.mViewSearch = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch'");
    target.mEdSearch = Utils.findRequiredViewAsType(source, R.id.ed_search_text, "field 'mEdSearch'", EditText.class);
    target.mViewPermission = Utils.findRequiredView(source, R.id.view_permission, "field 'mViewPermission'");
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
    SelectMusicActivity target = this.target;
    // A second unbind throws, because the target reference is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarLogo = null;
    target.mViewLoading = null;
    target.mRecyclerView = null;
    target.mTvToolbarTitle = null;
    target.mIvSearch = null;
    target.mViewSearch = null;
    target.mEdSearch = null;
    target.mViewPermission = null;

    // Listeners are removed before the view references are dropped.
    viewSearchOption.setOnClickListener(null);
    viewSearchOption = null;
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
  }
}
