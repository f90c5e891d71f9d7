/*
 * Small shared helpers: maps from key/value pairs, string building, enum ordinals and states.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public final class ArrayUtils {
    /** A mutable map of the given key, value, key, value... pairs. */
    public static HashMap<String, String> toMap(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>(pairs.length);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    public static HashMap<String, String> mapOf(String... pairs) {
        return toMap(pairs);
    }

    public static HashMap<String, String> hashMapOf(String... pairs) {
        return toMap(pairs);
    }

    /** The error thrown when an iterator that should be empty still has an element. */
    public static RuntimeException unexpectedElement(Iterator<?> it) {
        return new IllegalStateException("unexpected element: " + it.next());
    }

    /** Name of an SDK instance state as used by SdkInstance.changeState. */
    public static String describeState(int state) {
        switch (state) {
            case 1:
                return "UNINIT";
            case 2:
                return "INITING";
            case 3:
                return "INITED";
            case 4:
                return "PAYING";
            case 5:
                return "DESTROYED";
            default:
                return String.valueOf(state);
        }
    }

    /** The ordinals 0..count-1 of an enum with count constants. */
    public static int[] ordinals(int count) {
        int[] ordinals = new int[count];
        for (int i = 0; i < count; i++) {
            ordinals[i] = i;
        }
        return ordinals;
    }

    /** Ordinal of a constant given by its 1-based code. */
    public static int ordinalOf(int code) {
        return code - 1;
    }

    public static String join(String... parts) {
        return buildParts(parts).toString();
    }

    public static StringBuilder startBuilder(String... parts) {
        return buildParts(parts);
    }

    public static StringBuilder buildParts(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static String finish(StringBuilder sb, String value, String tail) {
        return sb.append(value).append(tail).toString();
    }
}
