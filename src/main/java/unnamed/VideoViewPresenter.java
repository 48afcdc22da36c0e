package unnamed;

/**
 * What VideoViewActivity asks of its presenter (VideoViewPresenterImpl).
 */
public interface VideoViewPresenter {

    void start();

    void pause();

    void resume();

    void onStop();

    /**
     * Opens the share popup.
     */
    void showSharePopup();

    void deleteVideo();

    void release();

    void applyMusic(AudioModel audio);

    void seekTo(int progress);

    void togglePlayPause();
}
