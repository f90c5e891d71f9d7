/*
 * Reads a gateway response: success when the HTTP call succeeded and its body is a JSON object,
 * which is then kept as data.
 */
package unnamed;

import org.json.JSONObject;

public final class ResponseParser {
    public JSONObject data;

    public ResponseParser(NetworkResponse response) {
        if (response.isSuccess() && response.body != null) {
            try {
                data = new JSONObject(response.body);
            } catch (Exception e) {
                data = null;
            }
        }
    }

    public boolean isSuccess() {
        return data != null;
    }
}
