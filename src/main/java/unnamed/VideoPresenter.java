/*
 * Asks a MediaStoreVideoSource for videos and forwards the outcome to a VideoPickerCallback. A
 * non-empty list goes to onVideosLoaded, and anything else goes to onNoVideos.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class VideoPresenter {

    private VideoSource source;

    private VideoPickerCallback view;

    public VideoPresenter() {
        source = new MediaStoreVideoSource();
    }

    public void loadVideos(Context context) {
        // Loading only starts if setView has been called and clear has not cleared it since.
        if (view == null) {
            return;
        }
        source.loadVideos(context, videos -> {
            if (videos != null && !videos.isEmpty()) {
                view.onVideosLoaded(videos);
            } else {
                view.onNoVideos();
            }
        });
    }

    public void setView(VideoPickerCallback view) {
        this.view = view;
    }

    public void clear() {
        this.view = null;
    }
}
