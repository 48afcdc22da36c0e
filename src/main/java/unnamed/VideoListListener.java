/*
 * Callbacks that a video list screen implements so the presenter can show one video, all videos,
 * search results or an empty state, or remove a video.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.videoconvert.videos.VideoModel;

import java.util.List;

public interface VideoListListener {
    void showVideo(VideoModel videoModel);

    void showVideos(List<VideoModel> list);

    void removeVideo(VideoModel videoModel);

    void showSearchResults(List<VideoModel> list);

    void showEmpty();
}
