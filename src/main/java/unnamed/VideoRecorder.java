/*
 * Frame writer that draws frames straight onto the input surface of a VideoEncoderCore writing to
 * the output file. Calls go in this order: getCanvas, draw, unlockCanvas to post the frame, then
 * writeFrame to queue it at its presentation time. finish drains the encoder with its flag set to
 * true, and release frees the encoder.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;
import android.view.Surface;

import java.io.File;

public class VideoRecorder implements FrameWriter {

    private VideoEncoderCore encoder;
    private Surface surface;

    public VideoRecorder(String outputPath, int width, int height, int bitRate, int frameRate) {
        encoder = new VideoEncoderCore(width, height, bitRate, new File(outputPath), frameRate);
        surface = encoder.getInputSurface();
    }

    @Override public Canvas getCanvas() {
        // On API 23 and later a hardware canvas is tried first. If locking it throws, the error is
        // logged and the software lockCanvas is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return surface.lockHardwareCanvas();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return surface.lockCanvas(null);
    }

    @Override public void unlockCanvas(Canvas canvas) {
        // Posting hands the drawn frame to the encoder's surface; every getCanvas needs a matching
        // unlockCanvas.
        surface.unlockCanvasAndPost(canvas);
    }

    @Override public void release() {
        encoder.release();
    }

    /**
     * stepUs is ignored; the time is in microseconds.
     */
    @Override public void writeFrame(long presentationTimeUs, int stepUs) {
        encoder.queueFrame(presentationTimeUs);
    }

    @Override public void finish() {
        encoder.drainEncoder(true);
    }

}
