/*
 * The payload of a BridgeEvent: the event name, its JSON data and whether it is available.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventContext {
    public boolean available;
    public String event;
    public JSONObject data;
    public AnalyticsLogService logService;

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("available", available);
        json.put("event", event);
        json.put("data", data);
        return json;
    }

    @Override
    public String toString() {
        return "EventContext{available=" + available + ", event='" + event + "', data=" + data + "}";
    }
}
