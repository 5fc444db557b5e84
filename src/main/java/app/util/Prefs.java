/*
 * Stores only Boolean and Integer values. Boolean maps to a preferences boolean and every other
 * type to an int, both when reading and when writing. put saves in the background through apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across starts in the app's shared preferences.
 */
public class Prefs {

    public static final String NAME = "settings";

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T get(Context context, String key, Class<T> type) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        if (!preferences.contains(key)) {
            return null;
        }
        Object value = type == Boolean.class ? (Object) preferences.getBoolean(key, false) : (Object) preferences.getInt(key, 0);
        // Any type but Boolean or Integer throws ClassCastException here.
        return type.cast(value);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A value that is neither Boolean nor Integer throws ClassCastException on this cast.
            editor.putInt(key, (Integer) value);
        }
        editor.apply();
    }
}
