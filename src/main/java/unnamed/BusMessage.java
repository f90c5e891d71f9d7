/*
 * A message on the bus: an action name and its data as JSON text, parsed on demand.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusMessage {
    public final String actionName;
    public final String data;
    /** data parsed as a JSON object; filled by getJsonData. */
    public JSONObject jsonData;

    public BusMessage(String actionName, String data) {
        this.actionName = actionName;
        this.data = data;
    }

    /** Null when data is not a JSON object. */
    public JSONObject getJsonData() {
        if (jsonData == null && data != null) {
            try {
                jsonData = new JSONObject(data);
            } catch (JSONException e) {
                WebUtils.logException("BusMessage#parseJSONData", e);
            }
        }
        return jsonData;
    }

    @Override
    public String toString() {
        return "BusMessage{actionName='" + actionName + "', data='" + data + "'}";
    }
}
