package unnamed;

/**
 * Camera view events, on the main thread.
 */
public interface CameraViewCallback {
    /**
     * started: the preview runs; paused: a clip is being recorded.
     */
    void onStateChanged(boolean started, boolean paused);

    void onException(Exception e);
}
