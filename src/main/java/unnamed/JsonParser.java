/*
 * Turns a string into an object of the requested Type by trying a fixed list of converters in
 * order. fromString wraps bracketed text as a JSON array value and braced text as an object value,
 * and passes anything else as the trimmed string. convertWith gives that value to each converter
 * that accepts the type's raw class and returns the first non-null result.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class JsonParser {
    /**
     * Order matters, because the first converter that accepts the type and returns non-null wins.
     * The list is static and shared, so changes to it affect every call.
     */
    public static final ArrayList converters = new ArrayList();

    static {
        converters.add(new GenericTypeAdapter((byte) 6));
        converters.add(new GenericTypeAdapter((byte) 3));
        converters.add(new GenericTypeAdapter((byte) 2));
        converters.add(new GenericTypeAdapter((byte) 5));
        converters.add(new CustomTypeAdapter());
        converters.add(new GenericTypeAdapter((byte) 1));
        converters.add(new GenericTypeAdapter((byte) 0));
        converters.add(new GenericTypeAdapter((byte) 4));
    }

    public static final Object fromString(String str, Type type) throws IllegalAccessException, InstantiationException, JsonConversionException {
        // Null or empty input gives null. Whitespace-only input is trimmed to an empty string and
        // still reaches the converters.
        if (str == null || str.length() == 0) {
            return null;
        }
        String strTrim = str.trim();
        // Only the first and last characters decide: "[1,2]" becomes an array value, "{ }" an
        // object value, and "[abc" stays a plain string.
        return (strTrim.startsWith("[") && strTrim.endsWith("]")) ? convertWith(type, new JsonArrayValue(new JsonTokenizer(strTrim))) : (strTrim.startsWith("{") && strTrim.endsWith("}")) ? convertWith(type, new JsonObjectValue(new JsonTokenizer(strTrim))) : convertWith(type, strTrim);
    }

    public static final Object convertWith(Type type, Object obj) throws IllegalAccessException, InstantiationException, JsonConversionException {
        ArrayList arrayList = converters;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj2 = arrayList.get(i);
            i++;
            TypeConverter converter = (TypeConverter) obj2;
            if (converter.canConvert(CommonUtils.getRawClass(type))) {
                Object obj3 = converter.convert(type, obj);
                // A null result lets later converters try. If none succeeds, the result is null.
                if (obj3 != null) {
                    return obj3;
                }
            }
        }
        return null;
    }
}
