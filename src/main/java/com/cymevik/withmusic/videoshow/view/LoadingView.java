/*
 * Custom view that covers content with an accent-tinted progress spinner, or with an empty-state
 * message and icon, or hides itself. Callers switch between these with showLoading, showEmpty and
 * hide. Each state method sets this view's own visibility and its inner children's together, so
 * the two never disagree.
 */
package com.cymevik.withmusic.videoshow.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;

public class LoadingView extends RelativeLayout {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private LinearLayout emptyLayout;
    private ProgressBar progressBar;
    private TextView emptyText;
    private AppCompatImageView emptyIcon;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies MATCH_PARENT for both dimensions instead.
        View v = inflate(getContext(), R.layout.layout_loading, null);
        emptyLayout = v.findViewById(R.id.layout_empty);
        emptyLayout.setVisibility(GONE);
        progressBar = v.findViewById(R.id.progres_loading);
        emptyText = v.findViewById(R.id.view_empty);
        emptyIcon = v.findViewById(R.id.iv_empty);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(v, params);
        // SRC_IN tints the spinner's drawable with colorAccent while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    }

    public void setEmptyIcon(int res) {
        emptyIcon.setImageResource(res);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showEmpty(String message) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        emptyText.setText(message);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
