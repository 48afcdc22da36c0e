/*
 * Abstract base for drawing animation frames into one fixed-size bitmap. It keeps the bitmap's
 * size, frame rate and bit rate, and clears the bitmap to black before each frame. An optional
 * frame callback decides, per frame, whether rendering continues. start resets the frame index,
 * begins the callback, reads the total frame count from it, then hands off to the subclass's
 * onStart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public abstract class BitmapAnimator {

    protected Bitmap bitmap;
    private Canvas canvas;
    protected int bitRate;
    protected int fps;
    protected int frameInterval;
    protected int totalFrames;
    protected int width;
    protected int height;

    protected RecorderListener listener;
    protected FrameCallback frameCallback;
    protected int frameIndex;
    private int clearColor = Color.BLACK;
    private boolean running;

    protected BitmapAnimator(Bitmap bitmap, int fps, int bitRate) {
        this.bitmap = bitmap;
        this.fps = fps;
        this.bitRate = bitRate;
        // Whole milliseconds between frames, by integer division: 30 fps gives 33 ms. fps must be
        // non-zero.
        this.frameInterval = 1000 / fps;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        canvas = new Canvas();
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    protected boolean renderFrame(int timestampBase) {
        clearBitmap();
        return checkFrame(timestampBase);
    }

    protected void clearBitmap() {
        // The canvas is bound to the bitmap only for the fill and unbound afterwards, so it holds
        // no bitmap between frames.
        canvas.setBitmap(bitmap);
        canvas.drawColor(clearColor);
        canvas.setBitmap(null);
    }

    /**
     * With no callback set, every frame is accepted.
     */
    protected boolean checkFrame(int timestampBase) {
        if (frameCallback != null) {
            return frameCallback.onFrame(timestampBase, fps);
        }
        return true;
    }


    public boolean isRunning() {
        return running;
    }

    public void start() {
        // A second start without stop throws, because stop is what clears the flag.
        if (running) throw new IllegalStateException();
        running = true;
        frameIndex = 0;

        // setFrameCallback must come before start, since begin and getFrameCount are called on the
        // callback directly.
        frameCallback.begin();
        totalFrames = frameCallback.getFrameCount();

        onStart();
    }

    public void stop(boolean success) {
        if (running) {
            running = false;
        }
    }

    protected abstract void onRender(int frame, int totalFrames);

    protected abstract void onStart();

}
