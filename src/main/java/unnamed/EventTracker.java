/*
 * Hands analytics events to the log callback of their instance; an event no callback takes is only
 * printed.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class EventTracker {
    /** Instance id to the callback of that instance's log service. */
    public static final ConcurrentHashMap<String, LogCallback> callbacks = new ConcurrentHashMap<>();
    /** The log uploader set up by the log service. */
    public static Object delegate;

    public static void track(TrackEvent event) {
        LogCallback callback = event.instanceId == null ? null : callbacks.get(event.instanceId);
        if (callback != null) {
            callback.onTrack(event);
        } else {
            AnalyticsLogService.printLog(event);
        }
    }
}
