/*
 * The SDK instance's link from its security service to the shared RemoteConfigManager, kept as a
 * service of the instance so it can be found like the others.
 */
package unnamed;

import android.content.Context;

public final class SecurityBridge extends ServiceHolder implements BridgeModule {
    public String instanceId;

    public SecurityBridge(RemoteConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void init(Context context, ConfigContext configContext, String instanceId, InitOptions initOptions) {
        this.instanceId = instanceId;
    }

    @Override
    public void update(ConfigChange configChange) {
    }

    @Override
    public void destroy(String reason) {
    }

    @Override
    public String tag() {
        return "SecurityBridge";
    }
}
