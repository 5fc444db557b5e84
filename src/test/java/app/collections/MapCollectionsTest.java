/*
 * Checks that ArrayMap's key, value and entry views write through to the map and behave like
 * java.util collections. It covers iterator removal, bulk removal, setValue, and equals and
 * hashCode against HashMap's views with a null key.
 */
package app.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class MapCollectionsTest {

    /**
     * Takes alternating keys and values; an odd count throws when it reads the missing last value.
     */
    private static ArrayMap<String, Integer> mapOf(Object... keysAndValues) {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void viewsReadAndWriteThroughToTheMap() {
        ArrayMap<String, Integer> map = mapOf("a", 1, "b", 2, "c", 3, "d", 4, "e", 5);

        // Keys: iterator remove, then the iterator goes on with the entry shifted into place.
        Iterator<String> keys = map.keySet().iterator();
        keys.next();
        keys.next();
        // After two next calls the iterator stands on b at index 1, and removing it shifts c down
        // to index 1.
        keys.remove();
        assertFalse(map.containsKey("b"));
        assertEquals("c", keys.next());

        // Values: retainAll drops every entry whose value is not kept.
        assertTrue(map.values().retainAll(Arrays.asList(1, 5)));
        // With b gone the values are 1, 3, 4 and 5; keeping 1 and 5 leaves a and e, in order.
        assertArrayEquals(new Object[] {"a", "e"}, map.keySet().toArray());

        // Entries: setValue writes into the map.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            entry.setValue(entry.getValue() * 10);
        }
        assertEquals(Integer.valueOf(50), map.get("e"));
        assertArrayEquals(new Integer[] {10, 50}, map.values().toArray(new Integer[0]));
    }

    @Test(expected = IllegalStateException.class)
    public void iteratorRemoveTwiceThrows() {
        Iterator<String> keys = mapOf("a", 1, "b", 2).keySet().iterator();
        keys.next();
        keys.remove();
        // A second remove with no next in between throws IllegalStateException.
        keys.remove();
    }

    @Test
    public void entryIteratorRemovesEveryEntryAndRemovedEntryIsUnreadable() {
        ArrayMap<String, Integer> map = mapOf("a", 1, "b", 2, "c", 3);
        Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
        Map.Entry<String, Integer> entry = null;
        while (it.hasNext()) {
            entry = it.next();
            it.remove();
        }
        assertEquals(0, map.size());
        try {
            // entry is the last one handed out, for c, and the map is now empty.
            entry.getKey();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void valuesRemoveAllRemovesEveryMatch() {
        ArrayMap<String, Integer> map = mapOf("a", 1, "b", 1, "c", 2, "d", 1);
        // Value 1 sits at a, b and d, so all three go and only c is left.
        assertTrue(map.values().removeAll(Collections.singleton(1)));
        assertArrayEquals(new Object[] {"c"}, map.keySet().toArray());
    }

    @Test
    public void setViewsEqualAndHashLikeJavaUtilSets() {
        // mapOf passes null through its casts, which gives a null key with a null value.
        ArrayMap<String, Integer> map = mapOf("a", 1, null, null);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("a", 1);
        expected.put(null, null);

        assertTrue(map.keySet().equals(expected.keySet()));
        // A set's hash code is the sum of its elements' hashes, so equal sets holding the null key
        // must give the same sum.
        assertEquals(expected.keySet().hashCode(), map.keySet().hashCode());
        assertTrue(map.entrySet().equals(expected.entrySet()));
        assertEquals(expected.entrySet().hashCode(), map.entrySet().hashCode());
        // An entry is contained only if its value matches too.
        assertFalse(map.entrySet().contains(new AbstractMap.SimpleEntry<>("a", 2)));
    }
}
