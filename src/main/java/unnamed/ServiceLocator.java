/*
 * The services of one SDK instance, kept under their tags; one locator per instance id.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ServiceLocator {
    /** Instance id to its locator. */
    public static final HashMap<String, ServiceLocator> instances = new HashMap<>();

    /** Tag to service, in registration order. */
    public final LinkedHashMap services = new LinkedHashMap();

    /** The locator for instanceId, created on first use. */
    public static synchronized ServiceLocator forInstance(String instanceId) {
        ServiceLocator locator = instances.get(instanceId);
        if (locator == null) {
            locator = new ServiceLocator();
            instances.put(instanceId, locator);
        }
        return locator;
    }

    // Callers name the same lookup in several ways.
    public static ServiceLocator get(String instanceId) {
        return forInstance(instanceId);
    }

    public static ServiceLocator getInstance(String instanceId) {
        return forInstance(instanceId);
    }

    public static ServiceLocator forApp(String instanceId) {
        return forInstance(instanceId);
    }

    public static ServiceLocator getRegistry(String instanceId) {
        return forInstance(instanceId);
    }

    public synchronized void register(BridgeModule service) {
        services.put(service.tag(), service);
    }

    /** The service registered under tag, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> type, String tag) {
        return (T) services.get(tag);
    }

    public <T> T get(Class<T> type, String tag) {
        return getService(type, tag);
    }

    public <T> T find(Class<T> type, String tag) {
        return getService(type, tag);
    }
}
