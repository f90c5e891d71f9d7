/*
 * Window insets as an InsetsListener receives and returns them.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsHolder {
    public final WindowInsets insets;

    public WindowInsetsHolder(WindowInsets insets) {
        this.insets = insets;
    }
}
