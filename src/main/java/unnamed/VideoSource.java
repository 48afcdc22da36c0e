/*
 * Defines a source that loads local videos for a context and reports them through a
 * VideoLoadCallback.
 */
package unnamed;

import android.content.Context;

public interface VideoSource {
    void loadVideos(Context context, VideoLoadCallback callback);
}
