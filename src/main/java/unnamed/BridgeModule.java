/*
 * A per-instance SDK service kept in a ServiceLocator under its tag.
 */
package unnamed;

import android.content.Context;

public interface BridgeModule {
    void init(Context context, ConfigContext configContext, String instanceId, InitOptions initOptions);

    void update(ConfigChange configChange);

    void destroy(String reason);

    String tag();
}
