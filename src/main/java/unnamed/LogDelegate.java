/*
 * Marks which uploader carries the SDK's tracking events; kind 1 is the log-lite agent the log
 * service sets up.
 */
package unnamed;

public final class LogDelegate {
    public final byte kind;

    public LogDelegate(byte kind) {
        this.kind = kind;
    }
}
