/*
 * Starts an asynchronous video load that reports to a callback.
 */
package unnamed;

import android.content.Context;

interface VideoListLoader {
    void load(Context context, VideoListCallback callback);
}
