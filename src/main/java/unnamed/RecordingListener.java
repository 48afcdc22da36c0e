package unnamed;

public interface RecordingListener {
    /**
     * true when the encoder thread has started, false when the file is finished.
     */
    void onRecordingStateChanged(boolean recording);
}
