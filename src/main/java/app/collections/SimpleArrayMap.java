package app.collections;

import java.util.Arrays;

/**
 * A map kept in one array, keys and values interleaved: the key of entry i sits at array[2i] and
 * its value at array[2i+1]. Lookups are linear; null keys and values are allowed.
 */
public class SimpleArrayMap<K, V> {

    public Object[] array = new Object[8];
    public int size;

    public int indexOfKey(Object key) {
        for (int i = 0; i < size; i++) {
            // i << 1 is 2i, the key slot; e.g. entry 3's key is array[6].
            if (ObjectUtils.equal(array[i << 1], key)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (ObjectUtils.equal(array[(i << 1) + 1], value)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public V get(Object key) {
        int i = indexOfKey(key);
        // A stored null value and a missing key both give null; containsKey tells them apart.
        return i >= 0 ? (V) array[(i << 1) + 1] : null;
    }

    public V put(K key, V value) {
        int i = indexOfKey(key);
        if (i >= 0) {
            V old = (V) array[(i << 1) + 1];
            array[(i << 1) + 1] = value;
            return old;
        }
        // Full when all 2*size slots are used; doubling keeps the length even, e.g. 8 becomes 16
        // on the fifth entry.
        if ((size << 1) == array.length) {
            array = Arrays.copyOf(array, array.length << 1);
        }
        array[size << 1] = key;
        array[(size << 1) + 1] = value;
        size++;
        return null;
    }

    /**
     * Removes entry index and shifts the later entries down one slot.
     */
    public V removeAt(int index) {
        V old = (V) array[(index << 1) + 1];
        // Moves entries index+1..size-1 down one; e.g. size 5, index 1 copies 6 slots from
        // array[4] to array[2].
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        // The last pair is now a duplicate; clearing it drops the stale references.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    public V remove(Object key) {
        int i = indexOfKey(key);
        return i >= 0 ? removeAt(i) : null;
    }

    public void clear() {
        // Only used slots are cleared; the array keeps its capacity.
        Arrays.fill(array, 0, size << 1, null);
        size = 0;
    }

    public int size() {
        return size;
    }
}
