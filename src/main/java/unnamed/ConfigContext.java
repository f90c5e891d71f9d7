/*
 * The merchant's configuration of an SDK instance: option values by name, the product scene,
 * locale and log switch.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

public class ConfigContext {
    public final HashMap<String, String> options = new HashMap<>();
    public String productScene;
    public Locale locale = Locale.getDefault();
    public boolean logEnabled;
    public String sessionVersion;
    public String configKey;

    /** The option's value, or null. */
    public String getOption(String name) {
        return options.get(name);
    }

    // Callers name reading an option in several ways.
    public String getConfig(String name) {
        return getOption(name);
    }

    public String getValue(String name) {
        return getOption(name);
    }
}
