/*
 * Reads and writes one boolean under a fixed key; get() falls back to the default given at
 * construction when the key is absent.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Boolean preference.
 */
public class BooleanPref extends PrefStore {
  private final boolean defaultValue;

  public BooleanPref(SharedPreferences preferences, String key, boolean defaultValue) {
    super(preferences, key);
    this.defaultValue = defaultValue;
  }

  public boolean get() {
    return get(defaultValue);
  }

  public boolean get(boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public void set(boolean value) {
    commit(edit().putBoolean(key, value));
  }
}
