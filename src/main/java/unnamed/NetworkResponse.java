/*
 * The outcome of one HTTP call: status code, body as text or bytes, headers with each name's
 * values joined by commas, the reason phrase and extra facts about how the call ran (metadata).
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse {
    public final int httpCode;
    public final String body;
    public final byte[] bytes;
    public final HashMap<String, String> headers = new HashMap<>();
    public String responseMessage;
    public final HashMap metadata = new HashMap();

    public NetworkResponse(int httpCode, String body, Map<String, List<String>> headerFields) {
        this(httpCode, body, null, headerFields);
    }

    public NetworkResponse(int httpCode, Map<String, List<String>> headerFields, byte[] bytes) {
        this(httpCode, null, bytes, headerFields);
    }

    private NetworkResponse(int httpCode, String body, byte[] bytes, Map<String, List<String>> headerFields) {
        this.httpCode = httpCode;
        this.body = body;
        this.bytes = bytes;
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                // HttpURLConnection lists the status line under a null name; it is no header.
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), String.join(",", entry.getValue()));
                }
            }
        }
    }

    public boolean isSuccess() {
        return httpCode >= 200 && httpCode < 300;
    }

    /** The first of the given header names that has a non-empty value, else null. */
    public String getHeader(String... names) {
        for (String name : names) {
            String value = headers.get(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }
}
