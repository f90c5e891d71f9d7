/*
 * Reports what went wrong. report(String) throws IllegalStateException(message); the other message
 * forms log it and return, so the caller goes on with its
 * own fallback; the ErrorInfo forms also hand the error to the merchant's listener of the
 * configuration. buildLiteContent keeps the parts of a log upload config that the log uploader
 * reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReporter {
    public static final String TAG = "ErrorReporter";
    public static Context appContext;

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    /** A failed state check: callers stop here, as the message says what was missing. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        Logger.print(Log.ERROR, TAG, message, null);
    }

    public static void reportFailure(String message) {
        Logger.print(Log.ERROR, TAG, message, new IllegalStateException(message));
    }

    public static void fail(String message) {
        Logger.print(Log.ERROR, TAG, message, new IllegalStateException(message));
    }

    public static void checkFailed(String message) {
        Logger.print(Log.ERROR, TAG, message, new IllegalStateException(message));
    }

    public static void d(String message) {
        Logger.print(Log.DEBUG, TAG, message, null);
    }

    public static void logWarning(String message) {
        Logger.print(Log.WARN, TAG, message, null);
    }

    public static void logThrowable(Throwable error) {
        Logger.print(Log.ERROR, TAG, String.valueOf(error), error);
    }

    /** Never returns: the exception goes on as an unchecked one. */
    public static void rethrow(Exception error) {
        throw new RuntimeException(error);
    }

    /** Whether a trace is being recorded. */
    public static boolean traceSection() {
        return CommonUtils.isTracingEnabled();
    }

    /** Logs the error and hands it to the configuration's listener as {"code", "message", "traceId", "context"}. */
    public static void report(ServiceConfig configuration, ErrorInfo error, String instanceId) {
        Logger.print(Log.ERROR, TAG, instanceId + " " + error, null);
        if (configuration == null || configuration.listener == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("code", error.code);
            event.put("message", error.message);
            event.put("traceId", error.traceId);
            event.put("context", error.context);
        } catch (JSONException e) {
            Logger.print(Log.ERROR, TAG, "report", e);
        }
        configuration.listener.onCheckoutEvent(event.toString());
    }

    public static void reportError(ServiceConfig configuration, ErrorInfo error, String instanceId) {
        report(configuration, error, instanceId);
    }

    /** The config's common and target sections, or null when it has neither. */
    public static JSONObject buildLiteContent(JSONObject logUpload) throws JSONException {
        JSONObject lite = new JSONObject();
        if (logUpload.has("common")) {
            lite.put("common", logUpload.get("common"));
        }
        if (logUpload.has("target")) {
            lite.put("target", logUpload.get("target"));
        }
        return lite.length() == 0 ? null : lite;
    }
}
