/*
 * Starts an asynchronous music load that reports to a callback.
 */
package unnamed;

import android.content.Context;

interface MusicListLoader {
    void load(Context context, MusicListCallback callback);
}
