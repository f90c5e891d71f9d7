/*
 * Posted by RemoteConfigManager after its configuration changed (kind 0 after a load from disk,
 * kind 1 after a download): runs the registered callbacks, then, once, the listeners that were
 * waiting for the configuration. Each entry is a PreloadListener or a Runnable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ConfigRefreshEvent implements Runnable {
    public final RemoteConfigManager manager;
    public final byte kind;

    public ConfigRefreshEvent(RemoteConfigManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        List entries;
        synchronized (manager.callbacks) {
            entries = new ArrayList(manager.callbacks);
        }
        synchronized (manager.pendingCallbacks) {
            entries.addAll(manager.pendingCallbacks);
            manager.pendingCallbacks.clear();
        }
        for (Object entry : entries) {
            try {
                if (entry instanceof PreloadListener) {
                    ((PreloadListener) entry).onLoad();
                } else {
                    ((Runnable) entry).run();
                }
            } catch (Exception e) {
                WebUtils.logException("RemoteConfigManager#refreshEvent", e);
            }
        }
    }
}
