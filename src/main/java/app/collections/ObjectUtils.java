package app.collections;

public class ObjectUtils {

    /**
     * Null-safe equality: two nulls are equal, otherwise a.equals(b).
     */
    public static boolean equal(Object a, Object b) {
        // a == b settles identical objects, two nulls included, without calling equals.
        return a == b || (a != null && a.equals(b));
    }
}
