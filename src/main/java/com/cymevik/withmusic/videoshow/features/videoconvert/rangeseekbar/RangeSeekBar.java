/*
 * Keeps the two thumb positions as fractions from 0 to 1 of the track and turns them into values
 * of the caller's number type only when read. setRangeValues must be called first: until then the
 * getters return null and touches are ignored. A touch picks a thumb on ACTION_DOWN, and every
 * later event of the gesture moves that thumb through moveThumb, which keeps the min fraction at
 * or below the max fraction. The release always notifies the listener once more with the final
 * values.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range [selected min, selected max] inside [absolute min,
 * absolute max]. The track runs between the left and right paddings; a touch moves the nearer
 * thumb. The setters return the bar so they can be chained.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told when a thumb moved: while dragging if notifyWhileDragging is set, else on release.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setRangeValues; absoluteMin's runtime class also decides which type toValue
     * returns.
     */
    private T absoluteMin;
    private T absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private boolean notifyWhileDragging;
    private int defaultColor = Color.GRAY;
    private int activeColor = Color.MAGENTA;
    private OnRangeSeekBarChangeListener<T> listener;
    /** The thumb being dragged: 0 none, 1 min, 2 max. */
    private int pressedThumb;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the selection to the whole new range without notifying the listener.
     */
    public RangeSeekBar<T> setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        normalizedMin = 0d;
        normalizedMax = 1d;
        invalidate();
        return this;
    }

    public RangeSeekBar<T> setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
        return this;
    }

    public RangeSeekBar<T> setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
        return this;
    }

    public RangeSeekBar<T> setActiveColor(int color) {
        activeColor = color;
        invalidate();
        return this;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        if (absoluteMin == null) {
            return null;
        }
        double min = absoluteMin.doubleValue();
        // Rounds to a whole number for every type: with 0 to 10000 and a fraction of 0.33333, the
        // value is 3333.3 and becomes 3333, even when T is Float or Double.
        double value = Math.round(min + normalized * (absoluteMax.doubleValue() - min));
        if (absoluteMin instanceof Integer) return (T) Integer.valueOf((int) value);
        if (absoluteMin instanceof Long) return (T) Long.valueOf((long) value);
        if (absoluteMin instanceof Float) return (T) Float.valueOf((float) value);
        return (T) Double.valueOf(value);
    }

    private float trackWidth() {
        // At least 1, so toNormalized does not divide by zero before layout gives the view a
        // width.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toScreen(double normalized) {
        return (float) (getPaddingLeft() + normalized * trackWidth());
    }

    private double toNormalized(float x) {
        // With width 300 and paddings of 20, the track is 260 wide and x = 150 gives 130 / 260 =
        // 0.5; touches beyond either end clamp to 0 or 1.
        return Math.min(1d, Math.max(0d, (x - getPaddingLeft()) / trackWidth()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24 dp tall unless the parent's spec forces another height.
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float radius = getHeight() / 3f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(defaultColor);
        canvas.drawLine(toScreen(0), cy, toScreen(1), cy, paint);
        paint.setColor(activeColor);
        // Drawn after the grey full track, so the selected part and both thumbs cover it.
        canvas.drawLine(toScreen(normalizedMin), cy, toScreen(normalizedMax), cy, paint);
        canvas.drawCircle(toScreen(normalizedMin), cy, radius, paint);
        canvas.drawCircle(toScreen(normalizedMax), cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMin == null) {
            return false;
        }
        double value = toNormalized(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; on a tie the one that can move that way.
                double toMin = Math.abs(value - normalizedMin);
                double toMax = Math.abs(value - normalizedMax);
                // With both thumbs at 1.0, a touch at 0.8 is equally far from each; value is below
                // normalizedMin, so the min thumb is taken, the one that can move left. With both
                // at 0.0, a touch at 0.2 takes the max thumb.
                pressedThumb = toMin < toMax || (toMin == toMax && value < normalizedMin) ? 1 : 2;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(value, notifyWhileDragging);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value, notifyWhileDragging);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value, true);
                pressedThumb = 0;
                setPressed(false);
                return true;
        }
        return false;
    }

    /**
     * Clamping against the other thumb keeps normalizedMin at or below normalizedMax: dragging the
     * min thumb past the max one leaves it at the max position.
     */
    private void moveThumb(double value, boolean notify) {
        if (pressedThumb == 1) {
            normalizedMin = Math.min(value, normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(value, normalizedMin);
        } else {
            return;
        }
        invalidate();
        if (notify && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
