/*
 * Something that owns a window, such as an activity.
 */
package unnamed;

import android.view.Window;

public interface WindowHost {
    Window getWindow();
}
