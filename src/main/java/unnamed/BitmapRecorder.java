/*
 * Records an animated bitmap to an MP4 file on a background thread, driving the BitmapAnimator's
 * frames into a FrameWriter. onStart launches the thread. runRecording first tries the
 * MediaCodec-backed VideoRecorder and, if that throws, retries once with Mp4FrameWriter. Each pass
 * renders frames, draws them onto the writer's canvas and advances frameIndex by frameInterval
 * until stop sets finished. Output goes to a temporary file that is renamed to the real path on
 * success. Start, progress and finish events are posted to the main thread, and the synchronized
 * stop and finished flag decide which outcome is reported.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.concurrent.Semaphore;

public class BitmapRecorder extends BitmapAnimator {
    /**
     * Set when the listener is a RecorderBitmapListener; the first rendered bitmap is then copied
     * into frameBitmap and handed to onRecordFinished.
     */
    boolean usesDisplayFrames;
    private String outputPath;
    private int frameRate;
    private Handler handler;
    private Bitmap frameBitmap;
    /**
     * Volatile because the recording thread polls it while stop sets it from other threads.
     */
    private volatile boolean finished;
    private boolean succeeded;
    private Paint paint;
    private int lastProgress;
    private String tempPath;
    FrameWriter encoder;
    private boolean useMediaCodec = true;
    private Semaphore finishSignal;

    public BitmapRecorder(String path, Bitmap bmp, int fps, int bitRate) {
        // Uses a default frameRate of 140 for the encoder.
        this(path, bmp, fps, bitRate, 140);
    }

    public BitmapRecorder(String path, Bitmap bmp, int fps, int bitRate, int frameRate) {
        this(path, bmp, fps, bitRate, frameRate, true);
    }

    public BitmapRecorder(String path, Bitmap bmp, int fps, int bitRate, int frameRate,
                          boolean useMediaCodec) {
        super(bmp, fps, bitRate);

        outputPath = path;
        // Frames go to this temporary file first; finishOutput renames it to outputPath only when
        // the run succeeded.
        tempPath = outputPath + ".tmp.mp4";
        this.frameRate = frameRate;
        this.useMediaCodec = useMediaCodec;
        paint = new Paint();
        handler = new Handler(Looper.getMainLooper());
        finishSignal = new Semaphore(0);
    }

    @Override
    public void setListener(RecorderListener listener) {
        super.setListener(listener);

        if (listener instanceof RecorderBitmapListener) {
            usesDisplayFrames = true;
        }
    }

    class FrameRateException extends IllegalArgumentException {
    }

    @Override
    protected void onStart() {
        // Cleared before the thread starts so the loop in doRecord runs for this recording.
        finished = false;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                runRecording();
                finishSignal.release();
            }
        }, "bitmap-record");
        // Runs just below maximum thread priority, so encoding competes strongly for CPU with the
        // UI.
        thread.setPriority(Thread.MAX_PRIORITY - 1);
        thread.start();
    }

    private void runRecording() {
        notifyStarted();

        Exception error = null;

        boolean withMediaCodec = canUseMediaCodec();
        try {
            doRecord(withMediaCodec);
        } catch (Exception e) {
            error = e;
            Logger.logException(e);

            // Retry with the software writer when the MediaCodec path fails.
            if (withMediaCodec) {
                // FrameRateException is not passed to Logger.log. Other failures are, before
                // the software retry.
                if (!(e instanceof FrameRateException)) {
                    Logger.log(e);
                }
                try {
                    doRecord(false);
                    error = null;
                } catch (Exception e2) {
                    error = e2;
                }
            }
        }

        // The failure is reported only if no stop has happened yet, or a successful stop did.
        // After stop(false), for example a cancel, the error is dropped, and finishOutput does
        // nothing because succeeded is false.
        if (error != null) {
            synchronized (this) {
                if (!finished || succeeded) {
                    super.stop(false);
                    finished = true;

                    Logger.log(error);

                    notifyFinished(false);
                    return;
                }
            }
        }
        // Reached on success and after a cancelled failure; only a stop(true) leads to a rename
        // and a report.
        finishOutput();
    }

    /**
     * Renders up to fps frames from time 0, stopping early when renderFrame reports the end. Fewer
     * than 3 frames gives -1; otherwise the result is frames per second, for example 30 frames in
     * 500 ms gives 60.
     */
    private int measureFrameRate() {
        long prevTimeMs = SystemClock.elapsedRealtime();
        int last = 0;
        int frames = 1;
        while (frames <= fps) {
            if (renderFrame(last)) {
                break;
            }
            frames++;
            last = last + frameInterval;
        }
        if (frames < 3) {
            return -1;
        }
        long elapsedTimeMs = SystemClock.elapsedRealtime() - prevTimeMs;
        return (int) (frames * 1000 / elapsedTimeMs);
    }

    private void doRecord(boolean useMediaCodec) {
        try {
            createEncoder(useMediaCodec);

            int count = 0;
            long prevTimeMs = SystemClock.elapsedRealtime();
            // Reset so that the software retry after a failed MediaCodec pass starts from the
            // first frame again.
            frameIndex = 0;
            while (true) {
                if (finished) {
                    break;
                }
                count++;

                boolean ended = renderFrame(frameIndex);
                // stop(true) sets finished, so the check below exits before this last rendered
                // frame is drawn.
                if (ended) {
                    stop(true);
                }

                // Copied once, from the first frame, as an immutable ARGB_8888 snapshot for the
                // finish callback.
                if (usesDisplayFrames && frameBitmap == null) {
                    frameBitmap = getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                }
                if (finished) {
                    break;
                }
                drawFrame(frameIndex, frameInterval);
                // Progress is posted only when it has moved more than 0.9% of totalFrames. With
                // totalFrames 10000 and frameInterval 40, the first report is at 120 (0.012), then
                // 240, and so on.
                if (Math.abs((float) (frameIndex - lastProgress) / totalFrames) > 0.009F) {
                    lastProgress = frameIndex;
                    onRender(frameIndex, totalFrames);
                }
                frameIndex = frameIndex + frameInterval;
            }
            // Finishes the file only on a normal loop exit; failures take the catch path, which
            // just releases.
            releaseEncoder();

            long elapsedTimeMs = SystemClock.elapsedRealtime() - prevTimeMs;
            Log.i("BitmapRecorder", String.format("BitmapRecorder doRecord frame %d, time %d, frameRate %d", count, elapsedTimeMs, count * 1000 / elapsedTimeMs));
        } catch (Exception e) {
            // Releases and clears the encoder before rethrowing, so a retry's createEncoder starts
            // fresh and runRecording can still see the error.
            try {
                if (encoder != null) {
                    encoder.release();
                    encoder = null;
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
            throw e;
        }
    }

    @Override
    public synchronized void stop(boolean success) {
        super.stop(success);
        if (finished) {
            return;
        }
        finished = true;
        succeeded = success;
    }

    private void notifyStarted() {
        handler.post(new Runnable() {
            public void run() {
                onRecordingStarted();
            }
        });
    }

    /**
     * Runs on the main thread; if the recording already ended before this post ran, onStarted is
     * skipped.
     */
    private synchronized void onRecordingStarted() {
        if (finished) {
            return;
        }

        if (listener != null) {
            listener.onStarted();
        }
    }

    /**
     * Posted to the main thread. A RecorderBitmapListener gets the snapshot frame, which is null
     * unless usesDisplayFrames was set before the first frame.
     */
    private void notifyFinished(final boolean success) {
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    if (listener instanceof RecorderBitmapListener) {
                        ((RecorderBitmapListener) listener).onRecordFinished(success, frameBitmap);
                    } else {
                        listener.onFinished(success);
                    }
                }
            });
        }
    }

    private void finishOutput() {
        if (succeeded) {
            // The reported success is the rename's result, so a failed rename reports false even
            // after a clean encode.
            boolean success = new File(tempPath).renameTo(new File(outputPath));
            notifyFinished(success);
        }
    }

    /**
     * Synchronized with stop so no progress reaches the listener once finished is set.
     */
    private synchronized void notifyProgress(int frame, int total) {
        if (finished) {
            return;
        }
        if (listener != null) {
            listener.onProgress(frame, total);
        }
    }

    @Override
    protected void onRender(final int progress, final int max) {
        handler.post(new Runnable() {
            public void run() {
                notifyProgress(progress, max);
            }
        });
    }

    private boolean canUseMediaCodec() {
        // MediaCodec needs the flag and API 18 (JELLY_BEAN_MR2) or newer; otherwise only the
        // software writer is used.
        return useMediaCodec && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private void createEncoder(boolean useMediaCodec) {
        if (useMediaCodec) {
            try {
                int rate = frameRate;

                // A frameRate of -1 means measure it by rendering, falling back to 40 when
                // measurement gives -1.
                if (rate == -1) {
                    rate = measureFrameRate();
                    if (rate == -1) {
                        rate = 40;
                    }
                }

                // Wrapped as a RuntimeException so doRecord fails and the software path is tried.
                // The bit rate is scaled by rate / fps. For example, 3000 * 40 / 30 gives
                // 4000.
                encoder = new VideoRecorder(tempPath, width, height, bitRate * rate / fps, rate);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        } else {
            // The software writer gets the unscaled bitRate and the animation's own fps.
            encoder = new Mp4FrameWriter(tempPath, width, height, bitRate, fps);
        }
    }

    /**
     * ms and frameTimeMs are milliseconds and are passed to writeFrame as microseconds; the canvas
     * is handed back exactly once, whether or not drawing throws.
     */
    private void drawFrame(int ms, int frameTimeMs) {
        try {
            Canvas canvas = encoder.getCanvas();
            if (canvas != null) {
                try {
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                } catch (Throwable t) {
                    if (canvas != null) {
                        encoder.unlockCanvas(canvas);
                        // Already given back, so it is not unlocked a second time below.
                        canvas = null;
                    }
                }
            }
            if (canvas != null) {
                encoder.unlockCanvas(canvas);
            }
            // An IllegalArgumentException from this block drops the current frame without stopping
            // the recording.
            encoder.writeFrame(ms * 1000, frameTimeMs * 1000);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * finish comes before release so the writer can complete the file before its resources are
     * freed.
     */
    private void releaseEncoder() {
        encoder.finish();
        encoder.release();
        encoder = null;
    }
}
