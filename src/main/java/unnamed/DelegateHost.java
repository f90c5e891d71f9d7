/*
 * The window side of an activity delegate: its window, and closing of a shown menu panel.
 */
package unnamed;

import android.view.Window;

public class DelegateHost {
    public final Window window;

    public DelegateHost(Window window) {
        this.window = window;
    }

    public void closeMenu(LayoutInfo menu) {
        menu.close(true);
    }
}
