package unnamed;

/**
 * Camera view events, on the main thread.
 */
public interface CameraViewCallback {
    /**
     * started: the preview runs; recording: a clip is being recorded.
     */
    void onStateChanged(boolean started, boolean recording);

    void onException(Exception e);
}
