/*
 * A Map type with a nested callback class that is handed the map and one of its keys.
 */
package unnamed;

import java.util.Map;

public interface ListenableMap<K, V> extends Map<K, V> {
    static abstract class KeyListener<T extends ListenableMap<K, V>, K, V> {
        public abstract void onKey(final T map, final K key);
    }
}
