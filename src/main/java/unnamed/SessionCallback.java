/*
 * Receives state changes for a LayoutInfo and reports whether one is active.
 */
package unnamed;

public interface SessionCallback {
    void onCloseMenu(LayoutInfo pickConfig, boolean syncSession);

    boolean isActive(LayoutInfo pickConfig);
}
