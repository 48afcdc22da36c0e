/*
 * Fills the four view fields of a MyStudioAdapter.ItemViewHolder from an inflated item layout and
 * clears them again in unbind. No click handlers are set here; the adapter sets those itself on
 * every bind.
 */
package com.cymevik.withmusic.videoshow.features.mystudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fontlib.montserrat.MontserratTextView;
import com.cymevik.withmusic.videoshow.R;

public class MyStudioAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private MyStudioAdapter.ItemViewHolder target;

    @UiThread
    public MyStudioAdapter$ItemViewHolder_ViewBinding(MyStudioAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the item layout or is not the stated view
        // type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvTitle'", MontserratTextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvDuration'", MontserratTextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", AppCompatImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStudioAdapter.ItemViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDuration = null;
        target.ivCover = null;
        target.ivDelete = null;
    }
}
