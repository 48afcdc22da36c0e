/*
 * A TextureView whose measured size is decided by a DisplayMode from the parent's measure specs
 * and the current video dimensions. Changing either the mode or the video size requests a new
 * layout so that onMeasure runs again with the new values. The defaults are BEST_FIT, with width
 * and height at -1 until setVideoSize is called.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import unnamed.DisplayMode;

public class PlayerView extends TextureView {
    private int videoWidth = -1;
    private int videoHeight = -1;

    private DisplayMode displayMode = DisplayMode.BEST_FIT;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setDisplayMode(final DisplayMode displayMode) {
        this.displayMode = displayMode;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure returns the width at index 0 and the height at index 1, and if no video size has
        // been set the -1 defaults are what it receives.
        int[] measures = displayMode.measure(widthMeasureSpec, heightMeasureSpec, videoWidth, videoHeight);
        setMeasuredDimension(measures[0], measures[1]);
    }
}
