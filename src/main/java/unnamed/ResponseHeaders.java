/*
 * The HTTP response a callback receives: status code, reason phrase and header fields.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public class ResponseHeaders {
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;

    public ResponseHeaders(int code, String message, Map<String, List<String>> headers) {
        this.code = code;
        this.message = message;
        this.headers = headers;
    }
}
