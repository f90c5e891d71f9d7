/*
 * The event bus of one web container instance: event names mapped to the listener that handles
 * them. get, of and forInstance all return the instance's bus, creating it on first use; events
 * and listeners are the same map. A bus in "singleton" mode keeps its EVENT_WEB_MONITOR listener
 * when the instance is destroyed.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class EventBus {
    public static final HashMap instances = new HashMap();

    public final String instanceId;
    public String mode = "default";
    public final ConcurrentHashMap events = new ConcurrentHashMap();
    public final ConcurrentHashMap listeners = events;

    public EventBus(String instanceId) {
        this.instanceId = instanceId;
    }

    public static EventBus get(String instanceId) {
        synchronized (instances) {
            EventBus bus = (EventBus) instances.get(instanceId);
            if (bus == null) {
                bus = new EventBus(instanceId);
                instances.put(instanceId, bus);
            }
            return bus;
        }
    }

    public static EventBus of(String instanceId) {
        return get(instanceId);
    }

    public static EventBus forInstance(String instanceId) {
        return get(instanceId);
    }

    /**
     * Hands the event to the listener registered under its name; false when there is none or it
     * did not handle the event.
     */
    public boolean post(String eventName, JSONObject data) {
        Object listener = events.get(eventName);
        if (!(listener instanceof JsEventListener)) {
            return false;
        }
        try {
            return ((JsEventListener) listener).onEvent(instanceId, eventName, data);
        } catch (Exception e) {
            WebUtils.logExceptionForApp(instanceId, "EventBus.post " + eventName, e);
            return false;
        }
    }
}
