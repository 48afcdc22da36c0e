/*
 * Saves a SharedPreferences editor's changes with apply, never commit.
 */
package unnamed;

import android.content.SharedPreferences;

public class EditorCompat {

    public static void applyOrCommit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
