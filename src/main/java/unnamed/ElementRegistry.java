/*
 * Element products registered in this process, by product scene.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ElementRegistry {
    public static final ConcurrentHashMap registered = new ConcurrentHashMap();
}
