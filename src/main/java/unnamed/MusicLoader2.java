package unnamed;

import android.content.Context;

/**
 * Source of music lists; results come back through the callback, not a return value.
 */
interface MusicLoader2 {
    void load(Context context, MusicListCallback callback);
}
