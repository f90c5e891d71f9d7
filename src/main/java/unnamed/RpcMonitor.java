/*
 * Sends the result event of a finished RPC, the counterpart of the failure events InterceptorChain
 * sends itself, and finds a trace id inside an error text.
 */
package unnamed;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RpcMonitor {
    /**
     * Matches "traceid" or "trace-id" in any case, skips non-word characters, then captures the
     * id; for example "TraceId: ab-12.x" yields "ab-12.x".
     */
    public static final Pattern TRACE_ID = Pattern.compile("(?i)trace-?id\\W*([0-9A-Za-z.\\-_]+)");

    public static void reportResult(String appId, HttpRequest request, NetworkResponse response, long duration) {
        // The header is looked up under two spellings; without a response the trace id is null.
        String traceId = response == null ? null : response.getHeader("Mgw-TraceId", "mgw-traceid");
        HashMap params = new HashMap();
        params.put("rpcId", RpcLogHelper.getOperationType(request));
        params.put("rpcTime", "" + duration);
        // With no response the event still goes out, reporting "unknown_error" and HTTP/1.1.
        params.put("rpcResultCode", response == null ? "unknown_error" : String.valueOf(response.httpCode));
        params.put("url", request.url);
        params.put("rpcResult", response == null ? null : response.responseMessage);
        params.put("rpcTraceId", traceId);
        params.put("rpcHttpProtocols", response == null ? "HTTP/1.1" : response.metadata.get("httpVersion"));
        TrackEvent resultEvent = new TrackEvent(appId, "a3753.b101271.c388217.d513218", params);
        resultEvent.logType = 2;
        EventReporter.report(resultEvent);
    }

    public static String extractTraceId(String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = TRACE_ID.matcher(message);
        // Only the first match counts; no match gives null.
        return matcher.find() ? matcher.group(1) : null;
    }
}
