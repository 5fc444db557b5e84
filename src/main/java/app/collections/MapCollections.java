/*
 * Gives an array-backed map a key set, a value collection and an entry set as live views. Every
 * read goes through colValue(index, offset), with offset 0 for a key and 1 for a value. Every
 * write or removal goes straight to the map reached by casting this to
 * ArrayMap.MapCollectionsImpl, so a view on any other subclass throws ClassCastException. Because
 * removeAt shifts later entries down one slot, the iterators and the value removers step their
 * index back after each removal so the shifted entry is not skipped. The views reject single adds;
 * only the entry set's addAll inserts, by putting each pair.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class MapCollections<K, V> {

    public EntrySet entrySet;
    public KeySet keySet;
    public ValuesCollection values;

    /**
     * Returns the key (offset 0) or the value (offset 1) of the entry at index; the views read the
     * map's contents through this.
     */
    public abstract Object colValue(int index, int offset);

    /**
     * Gives the entry index of a key, negative when absent; EntrySet.contains relies on that sign.
     */
    public abstract int colIndexOf(Object key);

    public final class ColumnIterator<T> implements Iterator<T> {
        public int cursor;
        public boolean canRemove = false;
        public final int colOffset;
        public int size;

        public ColumnIterator(int i) {
            colOffset = i;
            // size is fixed here and lowered only by this iterator's own remove, so changes made
            // to the map by other means are not tracked.
            size = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size;
        }

        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // The element just returned sat at cursor - 1, and stepping back makes the entry that
            // shifts into that slot come next. With 3 entries and two next calls, cursor is 2;
            // remove deletes index 1, and the next call returns the entry that was at index 2.
            cursor--;
            size--;
            // Clearing the flag makes a second remove without an intervening next throw
            // IllegalStateException.
            canRemove = false;
            ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.removeAt(cursor);
        }

        public boolean hasNext() {
            return cursor < size;
        }

        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            T obj = (T) colValue(cursor, colOffset);
            cursor++;
            canRemove = true;
            return obj;
        }
    }

    public final class KeySet implements Set<K> {

        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.clear();
        }

        public boolean contains(Object obj) {
            if (((ArrayMap.MapCollectionsImpl) MapCollections.this).map.indexOfKey(obj) >= 0) {
                return true;
            }
            return false;
        }

        public boolean containsAll(Collection<?> collection) {
            final SimpleArrayMap<K, V> map = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map;
            for (Object key : collection) {
                if (!map.containsKey(key)) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object obj) {
            return MapCollections.equalsSet(this, obj);
        }

        /**
         * Sums the key hashes with null as 0, the value Set.hashCode specifies, so this agrees
         * with any other set holding the same keys.
         */
        public int hashCode() {
            int result = 0;
            for (int i = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size - 1; i >= 0; i--) {
                Object obj = colValue(i, 0);
                result += obj == null ? 0 : obj.hashCode();
            }
            return result;
        }

        public boolean isEmpty() {
            return ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size == 0;
        }

        public Iterator<K> iterator() {
            return new ColumnIterator<K>(0);
        }

        public boolean remove(Object obj) {
            int i = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.indexOfKey(obj);
            if (i >= 0) {
                ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.removeAt(i);
                return true;
            }
            return false;
        }

        public boolean removeAll(Collection<?> collection) {
            final SimpleArrayMap<K, V> map = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map;
            int oldSize = map.size();
            for (Object o : collection) {
                map.remove(o);
            }
            // True only if the size changed, so a collection of keys absent from the map gives
            // false.
            return oldSize != map.size();
        }

        public boolean retainAll(Collection<?> collection) {
            final ArrayMap<K, V> map = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map;
            int oldSize = map.size();
            // Drops each key the collection lacks through an iterator's remove, then compares
            // sizes to report whether anything went.
            Iterator<K> it = map.keySet().iterator();
            while (it.hasNext()) {
                if (!collection.contains(it.next())) {
                    it.remove();
                }
            }
            return oldSize != map.size();
        }

        public int size() {
            return ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size;
        }

        public Object[] toArray() {
            return toObjectArray(0);
        }

        public <T> T[] toArray(T[] tArr) {
            return toTypedArray(tArr, 0);
        }
    }

    public final class EntrySet implements Set<Map.Entry<K, V>> {

        public boolean add(Map.Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            int oldSize = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size;
            for (Map.Entry<K, V> entry : collection) {
                ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.put(entry.getKey(), entry.getValue());
            }
            // True only when the map grew, so pairs that merely replace the values of existing
            // keys report false.
            return oldSize != ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size;
        }

        public void clear() {
            ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.clear();
        }

        public boolean contains(Object obj) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            int colIndex = colIndexOf(entry.getKey());
            if (colIndex < 0) {
                return false;
            }
            // A key absent from the map cannot match; otherwise the stored value is compared with
            // the entry's value.
            return ObjectUtils.equal(colValue(colIndex, 1), entry.getValue());
        }

        public boolean containsAll(Collection<?> collection) {
            for (Object obj : collection) {
                if (!contains(obj)) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object obj) {
            return MapCollections.equalsSet(this, obj);
        }

        public int hashCode() {
            int result = 0;
            for (int i = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size - 1; i >= 0; i--) {
                Object key = colValue(i, 0);
                Object value = colValue(i, 1);
                // Sums key hash XOR value hash per entry, the entry hash Map.Entry specifies, so
                // entry sets with the same pairs hash alike.
                result += (key == null ? 0 : key.hashCode())
                        ^ (value == null ? 0 : value.hashCode());
            }
            return result;
        }

        public boolean isEmpty() {
            return ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size == 0;
        }

        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapEntryIterator();
        }

        public boolean remove(Object obj) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size;
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public <T> T[] toArray(T[] tArr) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The iterator is itself the entry: next returns this, and the entry methods read the slot at
     * the current index. A returned entry therefore changes meaning on every next call and cannot
     * be kept.
     */
    public final class MapEntryIterator implements Iterator, Map.Entry<K, V> {
        /**
         * True only between next and remove; outside that window the entry methods throw
         * IllegalStateException.
         */
        public boolean fresh = false;

        public int end;
        public int index;

        public MapEntryIterator() {
            // end is the last valid index and index starts before the first, so an empty map gives
            // -1 for both and hasNext is false at once.
            end = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size - 1;
            index = -1;
        }

        public boolean hasNext() {
            return index < end;
        }

        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            index++;
            fresh = true;
            return this;
        }

        public void remove() {
            if (!fresh) {
                throw new IllegalStateException();
            }
            ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.removeAt(index);
            // Stepping both counters back makes the next call land on the entry that shifted into
            // the freed slot. With 3 entries, removing at index 0 leaves index -1 and end 1, and
            // next returns the former index 1.
            index--;
            end--;
            fresh = false;
        }

        public K getKey() {
            if (fresh) {
                return (K) colValue(index, 0);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public V getValue() {
            if (fresh) {
                return (V) colValue(index, 1);
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public V setValue(V v) {
            if (fresh) {
                final SimpleArrayMap<K, V> map = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map;
                // keys and values are interleaved, so the value sits right after its key
                int offset = (index << 1) + 1;
                // For index 2 the value is in slot 5, right after its key in slot 4.
                Object old = map.array[offset];
                map.array[offset] = v;
                return (V) old;
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }


        public boolean equals(Object o) {
            if (fresh) {
                if (!(o instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry other = (Map.Entry) o;
                // Compares against the current slot, so the result follows the iterator's position
                // rather than a fixed pair.
                if (ObjectUtils.equal(other.getKey(), colValue(index, 0)) && ObjectUtils.equal(other.getValue(), colValue(index, 1))) {
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public int hashCode() {
            if (fresh) {
                int result;
                Object key = colValue(index, 0);
                Object value = colValue(index, 1);
                result = key == null ? 0 : key.hashCode();
                int valHash;
                if (value != null) {
                    valHash = value.hashCode();
                } else {
                    valHash = 0;
                }
                // XOR of the key and value hashes with nulls as 0, as Map.Entry specifies, so it
                // matches equal entries from other maps.
                return result ^ valHash;
            }
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }

        public String toString() {
            // Goes through getKey, so it too throws when no entry is current.
            return getKey() + "=" + getValue();
        }
    }

    final public class ValuesCollection implements Collection<V> {
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        public void clear() {
            ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.clear();
        }

        public boolean contains(Object obj) {
            // Membership uses indexOfValue, so any entry holding a matching value counts.
            if (((ArrayMap.MapCollectionsImpl) MapCollections.this).map.indexOfValue(obj) >= 0) {
                return true;
            }
            return false;
        }

        public boolean containsAll(Collection<?> collection) {
            for (Object e : collection) {
                if (!contains(e)) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size == 0;
        }

        public Iterator<V> iterator() {
            return new ColumnIterator<V>(1);
        }

        public boolean remove(Object obj) {
            // Removes only the entry at the index indexOfValue reports, so one call drops at most
            // one entry even when several share the value.
            int i = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.indexOfValue(obj);
            if (i >= 0) {
                ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.removeAt(i);
                return true;
            }
            return false;
        }

        public boolean removeAll(Collection<?> collection) {
            int i = 0;
            boolean modified = false;
            for (int size = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size; i < size; i++) {
                if (collection.contains(colValue(i, 1))) {
                    ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.removeAt(i);
                    // removeAt shifts later entries down, so i and size step back to test the
                    // entry now at the same index. With values a, b, b and b to remove, index 1 is
                    // removed, then index 1 is checked again and removed, leaving a.
                    i--;
                    size--;
                    modified = true;
                }
            }
            return modified;
        }

        public boolean retainAll(Collection<?> collection) {
            int i = 0;
            boolean modified = false;
            for (int size = ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size; i < size; i++) {
                if (!collection.contains(colValue(i, 1))) {
                    ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.removeAt(i);
                    // The same step-back as removeAll, applied to entries whose value the
                    // collection lacks.
                    i--;
                    size--;
                    modified = true;
                }
            }
            return modified;
        }

        public int size() {
            return ((ArrayMap.MapCollectionsImpl) MapCollections.this).map.size;
        }

        public Object[] toArray() {
            return toObjectArray(1);
        }

        public <T> T[] toArray(T[] tArr) {
            return toTypedArray(tArr, 1);
        }
    }

    // offset 0 selects the keys, offset 1 the values
    public Object[] toObjectArray(int i) {
        final int N = ((ArrayMap.MapCollectionsImpl) this).map.size;
        Object[] result = new Object[N];
        for (int j = 0; j < N; j++) {
            result[j] = colValue(j, i);
        }
        return result;
    }

    public <T> T[] toTypedArray(T[] arr, int i) {
        final int N = ((ArrayMap.MapCollectionsImpl) this).map.size;
        // Follows Collection.toArray(T[]): an array that is too small is replaced by a new one of
        // the same component type and exact size.
        if (arr.length < N) {
            arr = (T[]) java.lang.reflect.Array.newInstance(arr.getClass().getComponentType(), N);
        }
        for (int j = 0; j < N; j++) {
            arr[j] = (T) colValue(j, i);
        }
        if (arr.length > N) {
            // A larger array gets null right after the last element and keeps its later slots:
            // length 5 with 3 entries sets slot 3 to null and leaves slot 4 untouched.
            arr[N] = null;
        }
        return arr;
    }

    /**
     * Equal when other is a set of the same size and this set contains every element of it.
     * containsAll throwing NullPointerException or ClassCastException, which Collection permits
     * for elements a set cannot hold, counts as unequal.
     */
    public static <T> boolean equalsSet(Set<T> set, Object other) {
        boolean equal = true;
        if (set == other) {
            return true;
        }
        if (other instanceof Set) {
            Set set2 = (Set) other;
            try {
                if (set.size() != set2.size() || !set.containsAll(set2)) {
                    equal = false;
                }
                return equal;
            } catch (NullPointerException e) {
                return false;
            } catch (ClassCastException e2) {
                return false;
            }
        }
        return false;
    }
}
