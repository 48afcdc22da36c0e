package unnamed;

/**
 * Draws the frames of a BitmapAnimator. Times are in milliseconds.
 */
public interface FrameCallback {
    void begin();

    /**
     * Length of the animation in milliseconds.
     */
    int getFrameCount();

    /**
     * Draws the frame at timeMs; returns true once timeMs is past the end.
     */
    boolean onFrame(int timeMs, int fps);
}
