/*
 * Contract for updating a music-picker hint on resume and for launching the picker.
 */
package unnamed;

import android.app.Activity;

public interface MusicPickerHandler {
    void onResume(Activity activity);

    void onPick(Activity activity);
}
