/*
 * Displays the frames a FrameRecorder produces. setRecorder registers this view as the recorder's
 * FrameListener and allocates a bitmap the size of the recorder's bitmap, which becomes the shown
 * image. Each drawFrame copies the incoming bitmap into that bitmap and requests a redraw.
 * drawFrame relies on the canvas, paint and rectangles that setRecorder creates.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.FrameListener;
import unnamed.FrameRecorder;

public class MockView extends ImageView implements FrameListener {
    private FrameRecorder recorder;
    private Bitmap frameBitmap;
    private Canvas canvas;
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;

    public MockView(Context context) {
        super(context);
    }

    public MockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public MockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRecorder(FrameRecorder recorder) {
        this.recorder = recorder;
        this.recorder.setFrameListener(this);

        Bitmap bitmap = recorder.getBitmap();

        // Both rectangles span the full size, so copies are 1:1: for example, a 360×640 recorder
        // bitmap gives a 360×640 frameBitmap and no scaling.
        frameBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        paint = new Paint();
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());

        setImageBitmap(frameBitmap);
    }


    @Override
    public void drawFrame(Bitmap bitmap) {
        canvas.setBitmap(frameBitmap);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // Detaching leaves the canvas holding no bitmap between frames; invalidate then makes the
        // view draw the updated frameBitmap.
        canvas.setBitmap(null);
        invalidate();
    }
}
