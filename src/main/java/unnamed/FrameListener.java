package unnamed;

import android.graphics.Bitmap;

/**
 * Receives each frame a FrameRecorder has drawn.
 */
public interface FrameListener {
    void drawFrame(Bitmap bitmap);
}
