/*
 * Collects one request's NetworkRecord for RequestHelper.executeRequest: the extra fields, named
 * timestamps and, on failure, the kind of error. build flattens it into event parameters.
 */
package unnamed;

import com.alipay.ams.component.framework.external.model.monitor.NetworkRecord;

import java.util.HashMap;
import java.util.Map;

public final class NetworkRecorder {
    public final NetworkRecord record = new NetworkRecord();

    public void addTimestamp(String name, String time) {
        record.getTimeConsume().put(name, time);
    }

    /**
     * Uses the error type whose name equals the exception's simple class name, or Other when none
     * matches.
     */
    public void recordError(Exception e) {
        NetworkRecord.ErrorType type = NetworkRecord.ErrorType.Other;
        for (NetworkRecord.ErrorType candidate : NetworkRecord.ErrorType.listAll()) {
            if (candidate.name().equals(e.getClass().getSimpleName())) {
                type = candidate;
            }
        }
        record.getExtra().setErrorType(type);
        record.getExtra().setMessage(e.getMessage());
        // The end time is stored as text in epoch milliseconds, next to the timestamps callers
        // added.
        addTimestamp("callEndTime", String.valueOf(System.currentTimeMillis()));
    }

    public HashMap<String, String> build() {
        NetworkRecord.Extra extra = record.getExtra();
        HashMap<String, String> params = new HashMap<>();
        params.put("requestService", extra.getRequestService());
        params.put("url", extra.getUrl());
        params.put("type", extra.getType());
        params.put("operationType", extra.getOperationType());
        params.put("code", extra.getCode());
        params.put("traceId", extra.getTraceId());
        // String.valueOf turns an unset error type into the text "null" instead of leaving the
        // value null.
        params.put("errorType", String.valueOf(extra.getErrorType()));
        params.put("message", extra.getMessage());
        // Timestamps are copied after the fixed fields, so a timestamp with the same name as a
        // fixed field, such as "url", replaces that field's value.
        for (Map.Entry<String, String> entry : record.getTimeConsume().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }
}
