package unnamed;

/** Told whether a bridge event passed a BridgeEventChecker check, and why not. */
public interface EventCheckListener {
    void onEventCheck(boolean valid, EventStatus status);
}
