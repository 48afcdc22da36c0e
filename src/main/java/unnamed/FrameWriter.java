/*
 * Describes a frame sink that lends a Canvas, takes it back, writes a frame with timing in
 * microseconds, and is then finished and released.
 */
package unnamed;

import android.graphics.Canvas;

public interface FrameWriter {
    Canvas getCanvas();

    void unlockCanvas(Canvas canvas);

    void writeFrame(long presentationTimeUs, int stepUs);

    void finish();

    void release();
}
