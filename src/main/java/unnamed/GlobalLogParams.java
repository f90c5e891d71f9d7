/*
 * Parameters every log of the SDK carries (event source, platform, versions), filled once by the
 * log service's first init.
 */
package unnamed;

import java.util.HashMap;

public final class GlobalLogParams {
    public static final HashMap<String, String> params = new HashMap<>();
}
