package unnamed;

import android.app.Activity;

/**
 * Loads the device's music for an activity and reports it once through the callback.
 */
public interface MusicLoader {
    void loadMusic(Activity activity, MusicLoadCallback callback);
}
