/*
 * Passes native messages (orientation or keyboard changes) to the page of one container. It joins
 * the shared CacheHolder's listeners when created; the container removes it on destroy.
 */
package unnamed;

import java.util.LinkedList;

import org.json.JSONObject;

public final class BridgeListener {
    public final ContainerService container;

    public BridgeListener(ContainerService container) {
        this.container = container;
        LinkedList listeners = (LinkedList) CacheHolder.getInstance().listeners;
        synchronized (listeners) {
            listeners.add(this);
        }
    }

    public void onMessage(String eventName, JSONObject data) {
        EventCenter eventCenter = container.eventCenter;
        if (eventCenter != null) {
            eventCenter.emit(eventName, data == null ? null : data.toString());
        }
    }
}
