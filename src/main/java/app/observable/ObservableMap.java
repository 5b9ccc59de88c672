/*
 * Extends HashMap so that clear, put, putAll and remove each publish a MapChange on a
 * BehaviorRelay after the map has changed. Single-entry changes carry their key and value. Bulk
 * changes carry null for both, so subscribers must read the map itself. Other inherited mutators,
 * such as putIfAbsent or compute, are not overridden and publish nothing.
 */
package app.observable;

import com.jakewharton.rxrelay2.BehaviorRelay;

import java.util.HashMap;
import java.util.Map;

/**
 * HashMap that publishes every change through a relay.
 */
public final class ObservableMap<K, V> extends HashMap<K, V> {

    public final class MapChange<K, V> {
        public final K key;
        public final V value;
        public final HashMap<K, V> map;

        public MapChange(HashMap<K, V> map, K key, V value) {
            this.map = map;
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Fixed to Integer by an unchecked cast, whatever K is; remove uses it only to decide which
     * key to report for an absent key.
     */
    public final Class<K> keyClass = (Class<K>) Integer.class;
    /**
     * The seed change has a null key and value, so the first subscriber gets the map right away.
     */
    public final BehaviorRelay<MapChange<K, V>> changes = BehaviorRelay.createDefault(new MapChange<K, V>(this, null, null));

    @Override
    public final void clear() {
        super.clear();
        changes.accept(new MapChange<K, V>(this, null, null));
    }

    @Override
    public final V put(final K key, final V value) {
        containsKey(key);
        // Returns the previous value, or null when the key was absent or was mapped to null.
        V containsKey = super.put(key, value);
        changes.accept(new MapChange<>(this, key, value));
        return containsKey;
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> m) {
        super.putAll(m);
        changes.accept(new MapChange<K, V>(this, null, null));
    }

    @Override
    public final V remove(final Object key) {
        // Presence has to be checked before the removal. Removing absent key 5 reports key 5 with
        // a null value, while removing an absent String reports a null key.
        boolean present = super.containsKey(key);
        V remove = super.remove(key);
        // Absent keys that are not instances of keyClass are reported with a null key.
        if (present || keyClass.isInstance(key))
            changes.accept(new MapChange<K, V>(this, (K) key, remove));
        else
            changes.accept(new MapChange<K, V>(this, null, remove));
        return remove;
    }
}
