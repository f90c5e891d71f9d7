/*
 * Reads values out of parsed JSON for the path steps and filters (KeyedValueExtractor,
 * IntValueFunction, PropertyFilter): a property of an object (a Map, or a bean through its JSON
 * form), every value of a key at any depth, and a list or array element by index (negative counts
 * from the end).
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FunctionRegistry {

    public static Object valueAt(int index, Object list) {
        if (list instanceof List) {
            List items = (List) list;
            int i = index < 0 ? items.size() + index : index;
            return i >= 0 && i < items.size() ? items.get(i) : null;
        }
        if (list != null && list.getClass().isArray()) {
            int length = Array.getLength(list);
            int i = index < 0 ? length + index : index;
            return i >= 0 && i < length ? Array.get(list, i) : null;
        }
        return null;
    }

    public Object getValue(Object obj, String key, long keyHash) {
        return getPropertyValue(obj, key, false);
    }

    public Object getPropertyValue(Object obj, String name, boolean strictMatch) {
        if (obj == null) {
            return null;
        }
        Object json = obj instanceof Map ? obj : JSON.toJSON(obj);
        return json instanceof Map ? ((Map) json).get(name) : null;
    }

    public void collectValues(Object obj, String key, List out) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (map.containsKey(key)) {
                out.add(map.get(key));
            }
            for (Object value : map.values()) {
                collectValues(value, key, out);
            }
        } else if (obj instanceof Collection) {
            for (Object item : (Collection) obj) {
                collectValues(item, key, out);
            }
        }
    }
}
