/*
 * Wraps the default shared preferences and hands out a fresh typed preference wrapper on each
 * call. Each wrapper is bound to a fixed key, with false and 0 as the defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The editor's stored flags.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public BooleanPref getEditVideoMusicClicked() {
        return new BooleanPref(preferences, "edit_video_music_clicked", false);
    }

    public IntPref getTemplateVersion() {
        return new IntPref(preferences, "template_version", 0);
    }
}
