package unnamed;

/**
 * What RecordPresenter reports while it re-times the music.
 */
public interface RecordView {
    void onPreviewStarted();

    void onPreviewStopped();

    void onFilterInputPathReady(String path);
}
