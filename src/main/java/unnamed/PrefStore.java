/*
 * Base for single-key preference wrappers: keeps the SharedPreferences and key, and routes every
 * write through EditorCompat.applyOrCommit so subclasses share one write path.
 */
package unnamed;

import android.content.SharedPreferences;

public abstract class PrefStore {
  protected final SharedPreferences preferences;
  protected final String key;

  public PrefStore(SharedPreferences preferences, String key) {
    this.preferences = preferences;
    this.key = key;
  }

  protected SharedPreferences.Editor edit() {
    return preferences.edit();
  }

  protected final void commit(SharedPreferences.Editor editor) {
    EditorCompat.applyOrCommit(editor);
  }
}
