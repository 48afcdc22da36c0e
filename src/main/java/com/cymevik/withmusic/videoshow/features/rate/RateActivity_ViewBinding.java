/*
 * Connects the two buttons of the rate screen to RateActivity's startRate and close through
 * debouncing click listeners, and assigns no fields of the activity. The constructor keeps both
 * views so that unbind can detach their listeners and drop every reference to the activity and its
 * views.
 */
package com.cymevik.withmusic.videoshow.features.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;

public class RateActivity_ViewBinding implements Unbinder {
    private RateActivity target;

    private View viewTvRate;
    private View viewTvRateClose;

    @UiThread
    public RateActivity_ViewBinding(final RateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks this id, and the quoted text names the
        // missing binding in that error.
        view = Utils.findRequiredView(source, R.id.tv_rate, "method 'startRate'");
        viewTvRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rate_close, "method 'close'");
        viewTvRateClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding is one-shot: the nulled target marks the bindings as cleared, so a second call
        // throws instead of touching the nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        viewTvRate.setOnClickListener(null);
        viewTvRate = null;
        viewTvRateClose.setOnClickListener(null);
        viewTvRateClose = null;
    }
}
