/*
 * Callbacks on the GL thread: the SurfaceTexture once created, then each drawn frame.
 */
package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Called on the GL thread.
 */
public interface RendererCallback {
    void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

    void onFrameDrawn(int textureId, float[] matrix, float scaleX, float scaleY, long timestamp);
}
