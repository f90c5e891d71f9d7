/*
 * Listens for a container event. Kind 1 closes its presenter's page (EVENT_CLOSE_WEB_VIEW); kind 2
 * logs a popup closed by its close button as "OnlyClose".
 */
package unnamed;

import org.json.JSONObject;

public final class HandlerListener implements JsEventListener {
    public final Object owner;
    public final byte kind;

    public HandlerListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onEvent(String instanceId, String eventName, JSONObject data) {
        if (kind == 1) {
            ((WebViewPresenter) owner).finishPage();
        } else {
            ((ContainerService) ((CheckoutEventHandler) owner).containerService).logPayEvent(1);
        }
        return true;
    }
}
