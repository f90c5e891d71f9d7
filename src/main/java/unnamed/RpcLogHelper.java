/*
 * Reads the facts the RPC log events carry from a request: its operation type (the
 * Operation-Type header) and the extra parameters sent with the start event.
 */
package unnamed;

import java.util.HashMap;

public final class RpcLogHelper {
    public static String getOperationType(HttpRequest request) {
        return (String) request.headers.get("Operation-Type");
    }

    public static HashMap getExtraParams(HttpRequest request) {
        HashMap params = new HashMap();
        params.put("method", request.method);
        params.put("requestSeq", request.headers.get("requestTime"));
        return params;
    }
}
