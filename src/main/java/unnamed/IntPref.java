package unnamed;

import android.content.SharedPreferences;

public final class IntPref extends PrefStore {

  private final int defaultValue;

  public IntPref(SharedPreferences preferences, String key, int defaultValue) {
    super(preferences, key);
    this.defaultValue = defaultValue;
  }

  /**
   * Get the value of the preference, or the default value if not set.
   */
  public int get() {
    return get(defaultValue);
  }

  /**
   * Get the value of the preference, or default if not set.
   */
  public int get(int defaultValue) {
    int result;
    // A value stored as a String makes getInt() throw. It is then parsed, so a stored "42" returns
    // 42. If parsing fails, the getInt() exception is rethrown.
    try {
      result = preferences.getInt(key, defaultValue);
    } catch (Exception e) {
      try { // Try a String
        result = Integer.parseInt(preferences.getString(key, "" + defaultValue));
      } catch (Exception eeek) {
        throw e; // ignore, throw the original Exception.
      }
    }
    return result;
  }

  /** Set the value of the preference. */
  public void set(int value) {
    commit(edit().putInt(key, value));
  }
}
