package unnamed;

import android.graphics.Bitmap;

/**
 * Something that draws frames into its bitmap and pushes them to a FrameListener.
 */
public interface FrameRecorder {
    Bitmap getBitmap();

    void setFrameListener(FrameListener listener);
}
