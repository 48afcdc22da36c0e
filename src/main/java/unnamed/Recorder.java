package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Live preview: plays the clip sequence on the main thread, one frame every 1000/fps ms, and
 * hands each frame to its FrameListener. start() shows the first frame and waits paused
 * (onStarted); resume() plays; at the end of the sequence it reports onFinished(true) and plays
 * on from the start.
 */
public class Recorder extends BitmapAnimator implements FrameRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::nextFrame;
    private FrameListener frameListener;
    private boolean paused = true;

    public Recorder(Bitmap bitmap, int fps, int bitRate) {
        super(bitmap, fps, bitRate);
    }

    @Override
    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    @Override
    protected void onStart() {
        paused = true;
        if (listener != null) {
            listener.onStarted();
        }
        showFrame();
    }

    public void pause() {
        paused = true;
    }

    /**
     * Drops the frame already scheduled.
     */
    public void discard() {
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (isRunning() && paused) {
            paused = false;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, frameInterval);
        }
    }

    @Override
    public void stop(boolean success) {
        super.stop(success);
        paused = true;
        handler.removeCallbacks(tick);
    }

    private void nextFrame() {
        if (paused || !isRunning()) {
            return;
        }
        frameIndex += frameInterval;
        if (frameIndex > totalFrames) {
            frameIndex = 0;
            frameCallback.begin();
            if (listener != null) {
                listener.onFinished(true);
            }
        }
        showFrame();
        handler.postDelayed(tick, frameInterval);
    }

    private void showFrame() {
        renderFrame(frameIndex);
        onRender(frameIndex, totalFrames);
        if (frameListener != null) {
            frameListener.drawFrame(bitmap);
        }
    }

    @Override
    protected void onRender(int frame, int totalFrames) {
        if (listener != null) {
            listener.onProgress(frame, totalFrames);
        }
    }
}
