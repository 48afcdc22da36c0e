package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.util.List;

/**
 * Receives the events of the video picker.
 */

public interface VideoPickerCallback {
    void onVideosLoaded(List<LocalVideo> videos);

    void onVideoSelected(LocalVideo video);

    void onVideoDeselected(LocalVideo video);

    /**
     * Called when the source reports either null or an empty list.
     */
    void onNoVideos();
}
