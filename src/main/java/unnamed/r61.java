/*
 * Window insets as an InsetsListener receives and returns them.
 */
package unnamed;

import android.view.WindowInsets;

public class r61 {
    public final WindowInsets insets;

    public r61(WindowInsets insets) {
        this.insets = insets;
    }
}
