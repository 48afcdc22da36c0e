/*
 * Binds one filter row for the adapter. The constructor finds the name label and the thumbnail
 * image inside the row view and stores them in the holder; a missing view or one of the wrong type
 * makes the lookup fail. unbind later clears both fields.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class FilterAdapter$FilterAdapterHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterAdapterHolder holder;

  @UiThread
  public FilterAdapter$FilterAdapterHolder_ViewBinding(FilterAdapter.FilterAdapterHolder holder,
      View source) {
    this.holder = holder;

    holder.tvFilterName = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'tvFilterName'", TextView.class);
    holder.ivFilterThumb = Utils.findRequiredViewAsType(source, R.id.iv_filter_thumb, "field 'ivFilterThumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.FilterAdapterHolder holder = this.holder;
    // The first unbind sets the holder reference to null, so a second call throws instead of
    // clearing again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvFilterName = null;
    holder.ivFilterThumb = null;
  }
}
