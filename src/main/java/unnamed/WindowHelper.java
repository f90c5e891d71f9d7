/*
 * Lets a window draw behind the system bars.
 */
package unnamed;

import android.view.Window;

public final class WindowHelper {
    public static void enableEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
