/*
 * Returns value minus one, throwing NullPointerException via throw null when value is zero.
 */
package app.game;

public class ValueMath {

    public static int decrement(int value) {
        if (value == 0) throw null;

        return --value;
    }
}
