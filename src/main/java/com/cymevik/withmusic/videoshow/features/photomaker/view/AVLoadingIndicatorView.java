/*
 * Draws a loading indicator whose shapes come from a ViewDrawer, painted with a solid anti-aliased
 * fill in the music_color_indicator color. Every constructor runs init(), which sets up the Paint
 * and attaches an IndicatorDrawer to this view. On the first layout pass the indicator is started
 * once through update(), and each onDraw passes the canvas and the shared Paint to the drawer. The
 * view asks for 45dp square by default, within the parent's limits.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cymevik.withmusic.videoshow.R;

import unnamed.IndicatorDrawer;
import unnamed.ViewDrawer;

public class AVLoadingIndicatorView extends View {

    ViewDrawer indicator;
    /**
     * Set on the first onLayout so later layout passes do not start the indicator again.
     */
    private boolean laidOut;

    Paint paint;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.music_color_indicator));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        indicator = new IndicatorDrawer();
        indicator.setView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 45dp converted to pixels, e.g. 90px at density 2.0.
        int width = dpToPx(45);
        int height = dpToPx(45);

        width = measureDimension(width, widthMeasureSpec);
        height = measureDimension(height, heightMeasureSpec);

        setMeasuredDimension(width, height);

    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at that size, and any other mode
     * keeps the default. For a default of 90, AT_MOST 60 gives 60 and UNSPECIFIED gives 90.
     */
    private int measureDimension(int defaultSize, int measureSpec) {

        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // onLayout runs on every layout pass, and this flag makes startIndicator run only on the
        // first.
        if (!laidOut) {
            laidOut = true;
            startIndicator();
        }
    }

    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    void startIndicator() {
        indicator.update();
    }

    private int dpToPx(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, e.g. 45dp at density 1.5 is 67.5, which gives 67.
        return (int) (dpValue * scale);
    }

}
