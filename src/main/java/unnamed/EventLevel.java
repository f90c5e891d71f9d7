/*
 * Level of a BridgeEvent; DEBUG events are delivered but not logged to analytics.
 */
package unnamed;

public enum EventLevel {
    DEBUG, INFO, ERROR;

    /** The lower-case name that BridgeEvent.parse reads back. */
    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
