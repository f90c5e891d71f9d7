/*
 * Routes JavaScript bridge events to one handler chosen by the type byte, which fixes both the
 * event name reported by getEventName() and the branch taken in handleEvent(). Types 0 to 4 act on
 * a ContainerService held in data: they dispatch its timeout task, dismiss its host, set the
 * dialog retention flag, or hide loading. Type 5 instead keeps the last event's JSONObject in
 * data, and getPopWindowEvent() later reads that object.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeEventHandler extends EventHandler {
    // selects which bridge event this instance answers; see getEventName()
    public final byte type;
    /**
     * For types 0 to 4 this holds the ContainerService that handleEvent casts it to; the default
     * branch replaces it with the event's JSONObject, which getPopWindowEvent casts back.
     */
    public Object data;

    /**
     * Looks the ContainerService up through ServiceLocator by name and fixes type 4, so the
     * instance answers dismissLoading.
     */
    public BridgeEventHandler(String serviceName) { this.type = 4; this.data = (ContainerService) ServiceLocator.get(serviceName).getService(ContainerService.class, "ContainerService"); }

    public BridgeEventHandler(ContainerService service, byte handlerType) {
        this.type = handlerType;
        this.data = service;
    }

    /**
     * Type 5 falls to the default branch of both switches; the empty JSONObject makes
     * getPopWindowEvent return null until a non-null event payload arrives.
     */
    public BridgeEventHandler() { this.type = 5; this.data = new JSONObject(); }

    @Override
    public final String getEventName() {
        switch (type) {
            case 0: return "onEventCallback";
            case 3: return "setAllowRetention";
            case 4: return "dismissLoading";
            case 1: return "onDestroy";
            case 2: return "reset";
            default: return "declareEventCallbackInfo";
        }
    }

    @Override
    public final boolean handleEvent(BridgeEvent event) {
        switch (type) {
            case 0: {
                JSONObject data = event.getData();
                if (data == null) { return false; }
                Logger.info("CheckoutEventCallbackHandler", "onBridgeEvent:onEventCallback:" + data.toString());
                String eventCode = data.optString("code", "");
                String result = data.toString();
                if (!TextUtils.isEmpty(eventCode) || !TextUtils.isEmpty(result)) {
                    // The service's pending timeoutTask, if one is set, is dispatched when the
                    // callback arrives; a null task is skipped.
                    ContainerTask timeoutTask = ((ContainerService) this.data).timeoutTask;
                    if (timeoutTask != null) { EventDispatcher.dispatch(timeoutTask); }
                    Logger.info("CheckoutEventCallbackHandler", "onEventCallback eventCode= " + eventCode + " , result= " + result + " ");
                }
                // Returns false even after the event is handled.
                return false;
            }
            case 1: {
                ((ContainerService) this.data).sdkInstance.destroy("js:onDestroy");
                return true;
            }
            case 2: {
                ((ContainerService) this.data).sdkInstance.destroy("js:reset");
                return true;
            }
            case 3: {
                Logger.debug("ContainerService", "Event: " + this.getEventName() + " ");
                if (event.getData() != null) {
                    AmsDialogManager manager = AmsDialogManager.getInstance();
                    String json = event.getData().toString();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // A missing or non-boolean "allow" gives false; malformed JSON is
                            // logged, the flag on the shared AmsDialogManager stays unchanged, and
                            // true is still returned.
                            manager.allowRetention = new JSONObject(json).optBoolean("allow", false);
                        } catch (JSONException e) {
                            Logger.error("AMSDialogWrapperManager", e);
                        }
                    }
                    return true;
                }
                ((ContainerService) this.data).logService.logError("a3753.b101271.c388188.d512342", this.getEventName(), "data is null");
                return false;
            }
            case 4: {
                Logger.debug("DismissLoadingHandler", "Event: " + this.getEventName());
                ((ContainerService) this.data).hideLoading("dismiss-event");
                return true;
            }
            default: {
                JSONObject data = event.getData();
                if (data != null) {
                    // A null payload keeps the previously stored JSON rather than clearing it.
                    this.data = data;
                }
                return true;
            }
        }
    }

    /**
     * Returns a PopWindowInfo only when popWindowEventInfo exists, eventName is non-empty and
     * enableCallback is true; otherwise it returns null, and the eventName itself is not stored in
     * the result.
     */
    public PopWindowInfo getPopWindowEvent() {
        JSONObject eventInfo = ((JSONObject) this.data).optJSONObject("popWindowEventInfo");
        if (eventInfo != null) {
            PopWindowInfo windowEvent = new PopWindowInfo();
            boolean enableCallback = eventInfo.optBoolean("enableCallback");
            String eventName = eventInfo.optString("eventName");
            windowEvent.sceneName = eventInfo.optString("sceneName");
            windowEvent.eventLogging = eventInfo.optJSONObject("eventLogging");
            JSONObject eventJsonObject = eventInfo.optJSONObject("eventInfo");
            if (eventJsonObject != null) { eventJsonObject.toString(); }
            if (!TextUtils.isEmpty(eventName) && enableCallback) { return windowEvent; }
        }
        return null;
    }
}
