/*
 * Handles one bridge event from the page, named by getEventName; EventCenter hands each event to
 * the handlers listed under its name until one returns true.
 */
package unnamed;

public abstract class EventHandler {
    public abstract String getEventName();

    /** True when the event was handled, which ends the search. */
    public abstract boolean handleEvent(BridgeEvent event);

    /** Releases what the handler holds; called when its event center is destroyed. */
    public void destroy() {
    }
}
