/*
 * Loads the device's videos through a MediaStoreVideoLoader and filters a given list by name,
 * sending results to one listener. A listener must be set first: loadVideos does nothing without
 * one, and search calls it directly.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.features.videoconvert.videos.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter {
    private VideoListListener listener;

    private VideoListLoader loader = new MediaStoreVideoLoader();

    public void loadVideos(Context context) {
        if (listener == null) {
            return;
        }
        // A null result and an empty list both end in showEmpty.
        loader.load(context, videoArrayList -> {
            if (videoArrayList == null || videoArrayList.isEmpty()) {
                listener.showEmpty();
            } else {
                listener.showVideos(videoArrayList);
            }
        });
    }

    /**
     * A name matches when it contains the search text, after both are lowercased and passed
     * through SearchNormalizer; items with no name are skipped. No matches calls showEmpty instead
     * of showSearchResults.
     */
    public void search(List<VideoModel> videoModels, String searchText) {
        List<VideoModel> resultVideos = new ArrayList<>();
        searchText = searchText.toLowerCase();
        searchText = SearchNormalizer.normalize(searchText);
        for (VideoModel item : videoModels) {
            if (item.getName() == null) {
                continue;
            }
            String name = item.getName().toLowerCase();
            name = SearchNormalizer.normalize(name);
            if (name.contains(searchText)) {
                resultVideos.add(item);
            }
        }
        if (resultVideos.isEmpty()) {
            listener.showEmpty();
        } else {
            listener.showSearchResults(resultVideos);
        }
    }

    public void setListener(VideoListListener listener) {
        this.listener = listener;
    }

    /**
     * After this, loadVideos returns at once until a listener is set again.
     */
    public void clearListener() {
        this.listener = null;
    }
}
