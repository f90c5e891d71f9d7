/*
 * Checks a bridge event from the page before it is handed to the event center.
 */
package unnamed;

import android.text.TextUtils;

public final class BridgeEventChecker {
    /** An event without a name is invalid. */
    public static void validate(BridgeEvent event, EventCheckListener listener) {
        if (event == null || TextUtils.isEmpty(event.getEvent())) {
            listener.onEventCheck(false, EventStatus.INVALID_EVENT);
        } else {
            listener.onEventCheck(true, EventStatus.VALID);
        }
    }

    /** The event can be delivered only when its instance has an event center. */
    public static void dispatch(String instanceId, EventCenter eventCenter, BridgeEvent event, EventCheckListener listener) {
        if (eventCenter == null) {
            Logger.warn("BridgeEventChecker", "no EventCenter for " + event.instanceId + ", plugin " + instanceId);
            listener.onEventCheck(false, EventStatus.NO_EVENT_PRODUCT_CODE);
        } else {
            listener.onEventCheck(true, EventStatus.VALID);
        }
    }
}
