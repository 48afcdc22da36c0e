/*
 * Activity base whose onCreate order is fixed: layout, optional ButterKnife binding, then the
 * three hooks, so hooks may use bound fields. onDestroy undoes the binding. The remaining methods
 * are shortcuts for starting an activity with optional extras and for showing a short toast.
 */
package com.cymevik.withmusic.videoshow.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the content view from getLayoutId() and binds the views before the subclass's own
 * onCreate body runs; then the toolbar, view and data hooks run in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // A subclass returning false skips binding and leaves unbinder null, which onDestroy
        // checks before unbinding.
        if (shouldBindViews()) {
            unbinder = ButterKnife.bind(this);
        }
        setupToolbar();
        initViews();
        initData();
    }

    protected boolean shouldBindViews() {
        return true;
    }

    protected void setupToolbar() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Extras are copied into the intent only when given; the one-argument openActivity passes
        // null.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same short toast as showMessage; showToast below likewise ends in it.
     */
    public void showTextMessage(String message) {
        showMessage(message);
    }

    public void showToast(int resId) {
        showMessage(resId);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy and nulls the field, so a second pass does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
