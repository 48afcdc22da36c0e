package unnamed;

/**
 * Events of a BitmapAnimator (the live preview Recorder and the file BitmapRecorder).
 */
public interface RecorderListener {
    void onStarted();

    void onProgress(int current, int total);

    void onFinished(boolean success);
}
