/*
 * A focusable image that can be dragged, used as a start or end marker on the cut screen; it
 * forwards touch, focus, draw and D-pad key events to one MarkerListener. Touch events pass the
 * raw screen X, so the listener works in screen coordinates. Held arrow keys speed up through
 * keyRepeatCount, which onKeyDown raises and onKeyUp resets.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * MarkerView is an draggable marker in the Mp3CutterActivity
 */
public class MarkerView extends AppCompatImageView {

    /**
     * Counts onKeyDown calls since the last key release and sets how far each D-pad step moves.
     */
    private int keyRepeatCount;
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        keyRepeatCount = 0;
        listener = null;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setListener must be called before the first touch, since these calls use the listener
        // without a null check.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerReleased(this);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDragged(this, event.getRawX());
                break;
        }
        // Returning true for every action keeps this view as the target for the MOVE and UP events
        // that follow a DOWN.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.onMarkerFocused(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onDrawUpdate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyRepeatCount++;
        // Integer division first, then the square root truncated: counts 1 to 5 give offset 1, 6
        // gives sqrt(4)=2, and 16 gives sqrt(9)=3, so holding the key moves faster over time.
        int keyRepeatOffset = (int) Math.sqrt(keyRepeatCount/2 + 1);
        if (listener != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.moveLeft(this, keyRepeatOffset);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.moveRight(this, keyRepeatOffset);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    listener.onMarkerClicked(this);
                    return true;
                default:
                    break;
            }
        }
        // Other keys, and all keys when no listener is set, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the speed-up, so the next press starts again at offset 1.
        keyRepeatCount = 0;
        if (listener != null) {
            listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    public interface MarkerListener {

        void onKeyReleased();

        void onMarkerPressed(MarkerView markerView, float x);

        void onMarkerDragged(MarkerView markerView, float x);

        void onMarkerReleased(MarkerView markerView);

        void onMarkerFocused(MarkerView markerView);

        void onMarkerClicked(MarkerView markerView);

        void moveLeft(MarkerView markerView, int offset);

        void moveRight(MarkerView markerView, int offset);

        void onDrawUpdate();
    }
}
