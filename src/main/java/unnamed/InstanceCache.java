/*
 * One process-wide ConcurrentHashMap, shared through the static field.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class InstanceCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
