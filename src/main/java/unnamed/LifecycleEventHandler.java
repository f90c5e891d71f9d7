/*
 * Handles lifecycle events of a container's page: kind 0 (EVENT_ON_ONDESTORY) closes the loading
 * dialogs and drops the pending timeout, as the page is gone; kind 1 (EVENT_ON_NEW_INTENT) only
 * logs that the page activity got a new intent.
 */
package unnamed;

import org.json.JSONObject;

public final class LifecycleEventHandler implements JsEventListener {
    public final ContainerService container;
    public final byte kind;

    public LifecycleEventHandler(ContainerService container, byte kind) {
        this.container = container;
        this.kind = kind;
    }

    @Override
    public boolean onEvent(String instanceId, String eventName, JSONObject data) {
        if (kind == 0) {
            container.hideLoading("onPageDestroy");
            ContainerTask timeoutTask = container.timeoutTask;
            if (timeoutTask != null) {
                EventDispatcher.cancel(timeoutTask);
            }
            return true;
        }
        WebUtils.logMessage(instanceId, "ContainerService", eventName + " " + data);
        return true;
    }
}
