/*
 * Declares a single callback that takes a KeyEvent and returns a boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface SuperKeyDispatcher {
    public abstract boolean superDispatchKeyEvent(KeyEvent event);
}
