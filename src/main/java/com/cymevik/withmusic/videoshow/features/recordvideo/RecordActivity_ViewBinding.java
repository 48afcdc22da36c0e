/*
 * Binds RecordActivity's views from its layout by id: five clickable views get debouncing
 * listeners that forward to onViewClicked, and the rest are only assigned to the activity's
 * fields. Each clickable view is kept in a field here so that unbind can detach its listener.
 * unbind nulls every activity field and listener exactly once; a second call throws.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.recordvideo.speedy.SpeedyLayout;
import com.cymevik.withmusic.videoshow.features.recordvideo.timelapse.TimeLapseView;

public class RecordActivity_ViewBinding implements Unbinder {
    private RecordActivity target;

    private View viewIvToolbarLogo;
    private View viewLayoutRecord;
    private View viewIbRecord;
    private View viewIbSwitchCamera;
    private View viewIbFilter;

    @UiThread
    public RecordActivity_ViewBinding(RecordActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding; castView checks that the found
        // view has the declared type.
        view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "field 'mIvToolbarLogo' and method 'onViewClicked'");
        target.mIvToolbarLogo = Utils.castView(view, R.id.iv_toolbar_logo, "field 'mIvToolbarLogo'", AppCompatImageView.class);
        viewIvToolbarLogo = view;
        // The debouncing listener keeps rapid repeat taps from all reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_record, "field 'mLayoutRecord' and method 'onViewClicked'");
        target.mLayoutRecord = Utils.castView(view, R.id.layout_record, "field 'mLayoutRecord'", FrameLayout.class);
        viewLayoutRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound only as a field, because the filter list has no click handler here.
        target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ib_record, "field 'mIbRecord' and method 'onViewClicked'");
        target.mIbRecord = Utils.castView(view, R.id.ib_record, "field 'mIbRecord'", ImageButton.class);
        viewIbRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_switch_camera, "field 'mIbSwitchCamera' and method 'onViewClicked'");
        target.mIbSwitchCamera = Utils.castView(view, R.id.ib_switch_camera, "field 'mIbSwitchCamera'", ImageButton.class);
        viewIbSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_filter, "field 'mIbFilter' and method 'onViewClicked'");
        target.mIbFilter = Utils.castView(view, R.id.ib_filter, "field 'mIbFilter'", ImageButton.class);
        viewIbFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A plain View needs no cast, so findRequiredView is assigned directly.
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mLayoutToolbar = Utils.findRequiredView(source, R.id.layout_toolbar, "field 'mLayoutToolbar'");
        target.mSpeedyView = Utils.findRequiredViewAsType(source, R.id.view_speedy, "field 'mSpeedyView'", SpeedyLayout.class);
        target.mTvTimeLapse = Utils.findRequiredViewAsType(source, R.id.tv_timelapse, "field 'mTvTimeLapse'", TimeLapseView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields be cleared after the bindings are marked as
        // released.
        RecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.mIvToolbarLogo = null;
        target.mLayoutRecord = null;
        target.mRvFilter = null;
        target.mIbRecord = null;
        target.mIbSwitchCamera = null;
        target.mIbFilter = null;
        target.mLayoutBottom = null;
        target.mLayoutToolbar = null;
        target.mSpeedyView = null;
        target.mTvTimeLapse = null;

        // Detaching the listeners removes the last references from the views back to the activity.
        viewIvToolbarLogo.setOnClickListener(null);
        viewIvToolbarLogo = null;
        viewLayoutRecord.setOnClickListener(null);
        viewLayoutRecord = null;
        viewIbRecord.setOnClickListener(null);
        viewIbRecord = null;
        viewIbSwitchCamera.setOnClickListener(null);
        viewIbSwitchCamera = null;
        viewIbFilter.setOnClickListener(null);
        viewIbFilter = null;
    }
}
