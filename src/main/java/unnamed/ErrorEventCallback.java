/*
 * Handles EVENT_ON_RECEIVED_ERROR of a container's page: the load failed, so the loading dialogs
 * are closed and the error is logged for the instance.
 */
package unnamed;

import org.json.JSONObject;

public final class ErrorEventCallback implements JsEventListener {
    public final TaskCompletionHolder holder;
    public final byte kind;

    public ErrorEventCallback(TaskCompletionHolder holder, byte kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onEvent(String instanceId, String eventName, JSONObject data) {
        ContainerService container = (ContainerService) holder.target;
        WebUtils.logErrorForApp(instanceId, eventName, String.valueOf(data));
        container.hideLoading("onReceivedError");
        return true;
    }
}
