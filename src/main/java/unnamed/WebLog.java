/*
 * The logging helpers of WebUtils under the names some callers use: each builds one tracking
 * event and sends it.
 */
package unnamed;

public final class WebLog {

    /**
     * Overloads that take an instanceId go to WebUtils' per-app variants; the ones without it go
     * to the instance-less variants.
     */
    public static void logError(String instanceId, String tag, String message) {
        WebUtils.logErrorForApp(instanceId, tag, message);
    }

    public static void logError(String tag, String message) {
        WebUtils.logError(tag, message);
    }

    /**
     * Same target as logException with an instanceId; only the name differs.
     */
    public static void logThrowable(String instanceId, String tag, Throwable e) {
        WebUtils.logExceptionForApp(instanceId, tag, e);
    }

    public static void logException(String instanceId, String tag, Throwable e) {
        WebUtils.logExceptionForApp(instanceId, tag, e);
    }

    public static void logException(String tag, Throwable e) {
        WebUtils.logException(tag, e);
    }

    /**
     * Same target as logException(tag, e).
     */
    public static void logFailure(String tag, Throwable e) {
        WebUtils.logException(tag, e);
    }

    /**
     * Goes to logMessage rather than to an error method.
     */
    public static void logInfo(String instanceId, String tag, String message) {
        WebUtils.logMessage(instanceId, tag, message);
    }
}
