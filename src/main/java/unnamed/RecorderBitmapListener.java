package unnamed;

import android.graphics.Bitmap;

/**
 * A RecorderListener that also gets the first rendered frame when recording ends.
 */
public interface RecorderBitmapListener extends RecorderListener {
    void onRecordFinished(boolean success, Bitmap firstFrame);
}
