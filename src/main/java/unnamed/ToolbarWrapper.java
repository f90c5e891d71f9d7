/*
 * Wraps a toolbar used as an action bar: holds the window callback its menu selections go to.
 */
package unnamed;

import android.view.Window;

public final class ToolbarWrapper {
    public Window.Callback windowCallback;

    public ToolbarWrapper(Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }
}
