/*
 * Builds small maps from alternating keys and values.
 */
package unnamed;

import java.util.HashMap;

public final class MapUtils {
    public static HashMap of(Object... keysAndValues) {
        HashMap map = new HashMap(keysAndValues.length);
        // Pairs are read two at a time from index 0, so an odd trailing key with no value is
        // dropped: of("a", 1, "b") gives {a=1}. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static HashMap mapOf(Object... keysAndValues) {
        return of(keysAndValues);
    }

    public static HashMap newHashMap(Object key, Object value) {
        return of(key, value);
    }
}
