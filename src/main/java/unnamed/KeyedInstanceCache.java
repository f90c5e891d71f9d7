/*
 * Keeps one instance per string key and creates it lazily: lookup and creation both run under the
 * class lock, so two callers get the same instance. A null key shares the entry stored under "".
 */
package unnamed;

import java.util.HashMap;

public final class KeyedInstanceCache {

    public HashMap values;
    public static final HashMap instances = new HashMap();

    public static KeyedInstanceCache getInstance(String s) {
        String key;
        KeyedInstanceCache instance;
        if (s == null) {
            key = "";
        } else {
            key = s;
        }
        synchronized (KeyedInstanceCache.class) {
            instance = (KeyedInstanceCache) instances.get(key);
            if (instance == null) {
                instance = new KeyedInstanceCache();
                instances.put(key, instance);
            }
        }
        return (instance);

    }
}
