/*
 * Shows a running elapsed-time label that counts from the moment the view becomes visible. A
 * change to VISIBLE records a start time and posts a self-repeating Runnable on the Handler every
 * 500 ms. Each run formats the time since that start as mm:ss, or as HH:mm:ss once an hour has
 * passed. Hiding the view or detaching it removes the Runnable, so visibility changes drive the
 * whole start and stop cycle.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo.timelapse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.fontlib.montserrat.MontserratTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("AppCompatCustomView")
public class TimeLapseView extends MontserratTextView {
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss");
    public static final SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss");

    // The elapsed time is a length, not a clock time, so no zone offset may enter it.
    static {
        shortTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        longTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private Handler handler;
    private Runnable tickRunnable;
    /**
     * Wall-clock millis at the last change to VISIBLE; every tick measures from here, so hiding
     * and showing again restarts the count at zero.
     */
    private long startTime;

    private long elapsedMillis;

    public TimeLapseView(Context context) {
        super(context);
    }

    public TimeLapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLapseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Handler() binds to the looper of the thread that inflates the view, so ticks and setText
        // run on that thread.
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the current visibility again passes through without restarting, so startTime
        // resets only on a real change to VISIBLE.
        if (visibility == getVisibility()) {
            super.setVisibility(visibility);
            return;
        }

        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            startTimer();
        } else {
            stopTicking();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicking();
    }

    private void startTimer() {
        startTime = System.currentTimeMillis();
        startTicking();
    }

    private void startTicking() {
        // The null check keeps a single Runnable queued, so a second start while ticking does not
        // double the posts.
        if (tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // The next tick is scheduled before the text update, so the loop runs until
                    // stopTicking removes it.
                    handler.postDelayed(tickRunnable, 500);
                    updateText();
                }
            };

            handler.postDelayed(tickRunnable, 500);

            updateText();
        }
    }

    private void stopTicking() {
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            // Clearing the field lets the next startTicking build and post a fresh Runnable.
            tickRunnable = null;
        }
    }

    private void updateText() {
        elapsedMillis = System.currentTimeMillis() - startTime;

        final int elapsedSeconds = (int) (elapsedMillis / 1000);
        // Example: 3,725,000 ms gives 3725 s and 1 h, shown with HH:mm:ss as 01:02:05; 125,000 ms
        // gives 0 h, shown with mm:ss as 02:05.
        final int elapsedHours = elapsedSeconds / 3600;

        setText((elapsedHours == 0 ? shortTimeFormat : longTimeFormat).format(new Date(elapsedMillis)));
    }
}
