/*
 * One web monitor event: its type, when it happened, and the page it belongs to.
 */
package unnamed;

public final class WebMonitorEvent {
    public final WebEventType type;
    public final long timestamp;
    public final WebPageContext record;

    public WebMonitorEvent(WebEventType type, long timestamp, WebPageContext record) {
        this.type = type;
        this.timestamp = timestamp;
        this.record = record;
    }
}
