/*
 * Adds live key, value and entry views to the array map. Each view, and the single
 * MapCollectionsImpl behind all three, is made on first request and then reused, so repeated calls
 * return the same object. The impl reads entries through colValue and finds keys through
 * colIndexOf.
 */
package app.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A SimpleArrayMap with live key, value and entry views, all served by one lazily made
 * MapCollectionsImpl.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {

    private MapCollectionsImpl collections;

    public final class MapCollectionsImpl extends MapCollections<K, V> {
        public final ArrayMap<K, V> map = ArrayMap.this;

        public Object colValue(int index, int offset) {
            // Offset 0 reads the key of entry index and offset 1 its value: index 2 with offset 1
            // reads array[5].
            return map.array[(index << 1) + offset];
        }

        public int colIndexOf(Object key) {
            return map.indexOfKey(key);
        }
    }

    private MapCollectionsImpl getCollections() {
        if (collections == null) {
            collections = new MapCollectionsImpl();
        }
        return collections;
    }

    public Set<K> keySet() {
        MapCollectionsImpl c = getCollections();
        if (c.keySet == null) {
            c.keySet = c.new KeySet();
        }
        return c.keySet;
    }

    public Collection<V> values() {
        MapCollectionsImpl c = getCollections();
        if (c.values == null) {
            c.values = c.new ValuesCollection();
        }
        return c.values;
    }

    public Set<Map.Entry<K, V>> entrySet() {
        MapCollectionsImpl c = getCollections();
        if (c.entrySet == null) {
            c.entrySet = c.new EntrySet();
        }
        return c.entrySet;
    }
}
