/*
 * Handles an event posted on an instance's event bus; true when it was handled.
 */
package unnamed;

import org.json.JSONObject;

public interface JsEventListener {
    boolean onEvent(String instanceId, String eventName, JSONObject data);
}
