/*
 * onCreateView inflates getLayoutId() without attaching it, binds ButterKnife fields to that view,
 * then hands both to initViews. onDestroyView drops the bindings when the view goes away.
 */
package com.cymevik.withmusic.videoshow.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment whose layout comes from getLayoutId(); its views are bound before initViews runs.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract Integer getLayoutId();

    protected abstract void initViews(LayoutInflater inflater, View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(inflater, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
