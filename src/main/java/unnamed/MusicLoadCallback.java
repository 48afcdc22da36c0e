package unnamed;

import com.cymevik.withmusic.videoshow.features.cutmp3.music.ScanResult;

/**
 * Receives a MusicLoader's result; null when the media store had no rows.
 */
public interface MusicLoadCallback {
    void onMusicLoaded(ScanResult result);
}
