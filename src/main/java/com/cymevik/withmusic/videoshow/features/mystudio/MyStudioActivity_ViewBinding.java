/*
 * Connects MyStudioActivity to its layout. The constructor looks up three required views by id,
 * casts them into the activity's fields and attaches a click handler to the toolbar logo that
 * calls backAction. unbind reverses this by nulling the fields and detaching the handler, and it
 * may run only once.
 */
package com.cymevik.withmusic.videoshow.features.mystudio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.view.LoadingView;

public class MyStudioActivity_ViewBinding implements Unbinder {
    private MyStudioActivity target;

    private View backActionView;

    @UiThread
    public MyStudioActivity_ViewBinding(final MyStudioActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or holds another view type; the
        // quoted text names the field in that error.
        target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        target.mRecyclerVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'mRecyclerVideo'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoadingView'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_logo, "method 'backAction'");
        backActionView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables them, so
        // a double tap calls backAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStudioActivity target = this.target;
        // target doubles as the bound marker, so a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvToolbarTitle = null;
        target.mRecyclerVideo = null;
        target.mLoadingView = null;

        backActionView.setOnClickListener(null);
        backActionView = null;
    }
}
