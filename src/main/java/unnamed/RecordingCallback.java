package unnamed;

/**
 * Recording events, on the main thread.
 */
public interface RecordingCallback {
    /**
     * The encoder has started: the music may play.
     */
    void onAudioAnalysisDone();

    void onEncodeFinished(boolean success);
}
