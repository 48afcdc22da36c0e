/*
 * Turns an Mp3File's per-frame levels into bar heights and draws one vertical line per screen
 * column, mapping pixels to frames through a fixed table of zoom steps. setMp3File must come
 * first: it normalises the levels and picks the starting zoom, and until then onDraw draws nothing
 * and maxPos cannot run. The owner drives the selection, scroll offset and play head through
 * setParameters and setPlayback. Touches are only forwarded to the listener, and the pixel offset
 * is not rescaled when the zoom changes.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cymevik.withmusic.videoshow.R;

/**
 * The waveform of an Mp3File in the Mp3CutterActivity: one bar per frame, the selected frames in
 * their own colour and the play head as a line. Positions are in pixels at the current zoom level,
 * scrolled by an offset; touches go to the listener.
 */
public class WaveformView extends View {

    /**
     * Pixels per frame of each zoom level.
     */
    private static final double[] ZOOM_LEVELS = {0.0625, 0.125, 0.25, 0.5, 1, 2, 4};

    private final Paint wavePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private WaveformListener listener;
    private Mp3File mp3;
    private double[] heights;
    private int level;
    private int offset;
    private int startFrame;
    private int endFrame;
    private int playbackFrame = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(ContextCompat.getColor(context, R.color.cutter_wave));
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.cutter_wave_selected));
        playbackPaint.setColor(ContextCompat.getColor(context, R.color.cutter_playback));
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the file at the closest zoom that fits it in the view's width.
     */
    public void setMp3File(Mp3File mp3) {
        this.mp3 = mp3;
        int[] gains = mp3.getFrameGains();
        int min = 255;
        int max = 0;
        for (int gain : gains) {
            min = Math.min(min, gain);
            max = Math.max(max, gain);
        }
        heights = new double[gains.length];
        for (int i = 0; i < gains.length; i++) {
            // Stretches the levels between the quietest and loudest frame: with gains from 100 to
            // 200, a gain of 150 gives 0.5. When every frame has the same gain there is no range,
            // so each bar gets 0.5.
            heights[i] = max > min ? (double) (gains[i] - min) / (max - min) : 0.5;
        }
        // Before layout the width is still 0, so the screen width stands in.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        level = 0;
        // Picks the largest zoom at which all frames fit: 4000 frames on 1080 pixels pass 0.125
        // (500 px) and 0.25 (1000 px) but not 0.5 (2000 px), so the level ends at 0.25. If even
        // 0.0625 is too wide, level stays 0.
        while (canZoomIn() && gains.length * ZOOM_LEVELS[level + 1] <= width) {
            level++;
        }
        invalidate();
    }

    public boolean isInitialized() {
        return mp3 != null;
    }

    public boolean canZoomIn() {
        return level < ZOOM_LEVELS.length - 1;
    }

    public boolean canZoomOut() {
        return level > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) level++;
        invalidate();
    }

    public void zoomOut() {
        if (canZoomOut()) level--;
        invalidate();
    }

    public int maxPos() {
        return frameToPixels(mp3.getNumFrames());
    }

    public int frameToPixels(int frame) {
        return (int) (frame * ZOOM_LEVELS[level]);
    }

    /**
     * Truncates, so it is not an exact inverse of frameToPixels: at 0.0625, frame 17 maps to pixel
     * 1 and pixel 1 maps back to frame 16.
     */
    public int pixelsToFrame(int pixels) {
        return (int) (pixels / ZOOM_LEVELS[level]);
    }

    public void setParameters(int startFrame, int endFrame, int offset) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.offset = offset;
        invalidate();
    }

    public void setPlayback(int frame) {
        playbackFrame = frame;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means Android sends this view no more events of that
        // gesture.
        if (listener == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mp3 == null) return;
        int middle = getHeight() / 2;
        for (int x = 0; x < getWidth(); x++) {
            // At 4 pixels per frame four columns share one frame; at 0.0625 one column stands for
            // 16 frames and shows only the first of them.
            int frame = pixelsToFrame(offset + x);
            if (frame >= heights.length) break;
            // A height of 1 reaches the top and bottom of the view; the extra 1 below keeps a
            // one-pixel line for a zero level.
            double height = heights[frame] * middle;
            // The selection is half-open: endFrame itself is drawn in the normal colour.
            Paint paint = frame >= startFrame && frame < endFrame ? selectedPaint : wavePaint;
            canvas.drawLine(x, (float) (middle - height), x, (float) (middle + 1 + height), paint);
        }
        // playbackFrame starts at -1, which hides the line; a frame scrolled out of view gives an
        // x outside the canvas.
        if (playbackFrame >= 0) {
            int x = frameToPixels(playbackFrame) - offset;
            canvas.drawLine(x, 0, x, getHeight(), playbackPaint);
        }
    }

    public interface WaveformListener {

        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();
    }
}
