package com.cymevik.withmusic.videoshow.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A tab whose host forwards its search box: the host calls search(text), the tab filters its own
 * list in filterMusic. The layout id comes from getContentView(), its views are bound before
 * setupViews runs.
 */
public abstract class BaseSearchFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract Integer getContentView();

    protected abstract void setupViews(LayoutInflater inflater, View view);

    public abstract void filterMusic(String query);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews(inflater, view);
        return view;
    }

    public void search(String query) {
        filterMusic(query);
    }

    public void showMessage(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showMessage(resId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
