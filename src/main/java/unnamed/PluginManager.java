/*
 * Wires bridge event handlers to SDK instances: addHandler files a handler under its event name
 * with the instance's EventCenter, which hands each page event to the handlers of that name. It
 * also keeps each instance's bridge callback and event plugin.
 */
package unnamed;

import com.alipay.ams.component.framework.foundation.service.eventCenter.CheckoutEventJSPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {
    /** Version of the bridge event protocol. */
    public static int version = 1;

    public static final ConcurrentHashMap bridgeCallbacks = new ConcurrentHashMap();
    public static final ConcurrentHashMap eventPlugins = new ConcurrentHashMap();

    public static void addHandler(String instanceId, EventHandler handler) {
        EventCenter eventCenter = (EventCenter) ServiceLocator.forInstance(instanceId).getService(EventCenter.class, "EventCenter");
        if (eventCenter == null) {
            WebUtils.logErrorForApp(instanceId, "PluginManager", "addHandler: no EventCenter for " + handler.getEventName());
            return;
        }
        String eventName = handler.getEventName();
        synchronized (eventCenter.listeners) {
            List handlers = (List) eventCenter.listeners.get(eventName);
            if (handlers == null) {
                handlers = new ArrayList();
                eventCenter.listeners.put(eventName, handlers);
            }
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void setBridgeCallback(String instanceId, ContainerBridgeCallback callback) {
        bridgeCallbacks.put(instanceId, callback);
    }

    public static void register(CheckoutEventJSPlugin plugin, String instanceId) {
        eventPlugins.put(instanceId, plugin);
    }
}
