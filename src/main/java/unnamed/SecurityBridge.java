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
        // Loads the stored remote config, then fetches it from the config server (the
        // "ams.config.url" setting, else the built-in address) off the main thread.
        configManager.logger.configure(ConfigLookup.isEnabled(configContext, "disableOkHttp"));
        EventDispatcher.execute(new TaskRunnable(configManager, context, instanceId, System.getProperty("ams.config.url"), (byte) 1));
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
