/*
 * Receives the result of a single video list load.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.videoconvert.videos.VideoModel;

import java.util.List;

public interface VideoListCallback {
    void onVideosLoaded(List<VideoModel> videoModelList);
}
