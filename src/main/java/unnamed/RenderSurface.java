/*
 * Ties an EGL window surface to an Android Surface so GL drawing on the given EglCore lands there;
 * releaseSurface decides whether release also frees the Surface itself.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface over a Surface, such as a video encoder's input.
 */
public class RenderSurface {
    private EglCore eglCore;
    /**
     * EGL_NO_SURFACE marks that no EGL surface is held, so a second releaseEglSurface call does
     * nothing.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;
    private final boolean releaseSurface;

    public RenderSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        // The time is in nanoseconds and is stamped on the frame sent by the next swapBuffers.
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void releaseEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    /**
     * Makes the EGL surface again on another context, for the same Surface.
     */
    public void recreate(EglCore newEglCore) {
        eglCore = newEglCore;
        // The Surface is kept; only the EGL surface is new.
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void release() {
        releaseEglSurface();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            // Cleared so that a later release skips the Surface.
            surface = null;
        }
    }
}
