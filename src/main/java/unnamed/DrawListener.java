/*
 * Callback for a draw pass and for a boolean state change.
 */
package unnamed;

public interface DrawListener {
    void onDraw();

    void onStateChange(boolean z);
}
