/*
 * Small string and map helpers.
 */
package unnamed;

import java.util.HashMap;

public final class EnumOrdinalUtil {
    /** s from start, without its last n characters. */
    public static String trimEnd(int n, int start, String s) {
        return s.substring(start, s.length() - n);
    }

    /** A mutable map holding one entry. */
    public static HashMap<String, Object> singletonMap(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** prefix followed by the value's text. */
    public static String describe(Object value, String prefix) {
        return prefix + value;
    }
}
