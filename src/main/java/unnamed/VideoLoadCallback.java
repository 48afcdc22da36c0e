package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.util.List;

/**
 * Callback triggered when the videos are loaded; the list is null if none were found.
 */
public interface VideoLoadCallback {
    /**
     * Presenters treat null and an empty list alike as no videos.
     */
    void onVideosLoaded(List<LocalVideo> videos);
}
