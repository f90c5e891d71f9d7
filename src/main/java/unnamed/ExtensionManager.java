/*
 * The container's extensions by type; the manifest (offline resource) module is the one the app
 * has.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ExtensionManager {
    public static final ConcurrentHashMap extensions = new ConcurrentHashMap();

    static {
        extensions.put(ManifestExtension.class, new ManifestExtendModule());
    }

    public static Object get(Class type) {
        return extensions.get(type);
    }
}
