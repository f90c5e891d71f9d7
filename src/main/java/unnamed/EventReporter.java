/*
 * Sends a prepared tracking event; used for events whose logType the caller has set.
 */
package unnamed;

public final class EventReporter {
    public static void report(TrackEvent event) {
        event.send();
    }
}
