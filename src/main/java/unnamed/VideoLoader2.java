package unnamed;

import android.content.Context;

/**
 * Source of video lists; results come back through the callback, not a return value.
 */
interface VideoLoader2 {
    void load(Context pContext, VideoListCallback pCallback);
}
