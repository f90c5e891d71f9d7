/*
 * Process-wide registry of service objects by their class.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class PermissionHelper {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void register(Class<?> type, Object service) {
        services.put(type, service);
    }

    /** The service registered for type, or null. */
    public static Object lookup(Class<?> type) {
        return services.get(type);
    }
}
