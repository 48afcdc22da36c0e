package unnamed;

import android.graphics.Bitmap;

/**
 * Gives the pictures of a scene's frames.
 */
public interface FrameSource {
    Bitmap getSceneBitmap(Scene scene, int frameIndex);
}
