package unnamed;

import android.graphics.Canvas;

import com.brilano.video.medialib.FrameToMp4Ex;

/**
 * Software FrameWriter over the native FrameToMp4Ex encoder: frames are drawn on its frame bitmap
 * and written with their duration (stepUs, microseconds).
 */
public class Mp4FrameWriter implements FrameWriter {
    private FrameToMp4Ex encoder;
    private Canvas canvas;

    public Mp4FrameWriter(String path, int width, int height, int bitRate, int fps) {
        encoder = new FrameToMp4Ex(path, width, height, bitRate);
        canvas = new Canvas(encoder.getFrameBitmap());
    }

    @Override public Canvas getCanvas() {
        return canvas;
    }

    @Override public void unlockCanvas(Canvas canvas) {
    }

    @Override public void writeFrame(long presentationTimeUs, int stepUs) {
        encoder.writeFrame(stepUs);
    }

    @Override public void finish() {
        encoder.release();
    }

    @Override public void release() {
        encoder.release();
    }
}
