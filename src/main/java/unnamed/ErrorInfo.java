/*
 * An error reported to the merchant: code, message, trace id and, from the page, its context.
 */
package unnamed;

public final class ErrorInfo {
    public final String code;
    public final String message;
    public final String traceId;
    public final String context;

    public ErrorInfo(String code, String message, String traceId) {
        this(code, message, traceId, null);
    }

    public ErrorInfo(String code, String message, String traceId, String context) {
        this.code = code;
        this.message = message;
        this.traceId = traceId;
        this.context = context;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code='" + code + "', message='" + message + "', traceId='" + traceId + "', context='" + context + "'}";
    }
}
