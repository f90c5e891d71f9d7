/*
 * Callbacks for an action mode's lifecycle: creation with layout info, menu preparation, item
 * clicks and destruction, each given the session it concerns.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked(ActionModeSession mode, MenuItem menuItem);

    boolean onCreateActionMode(ActionModeSession mode, LayoutInfo layoutInfo);

    void onDestroyActionMode(ActionModeSession mode);

    boolean onPrepareActionMode(ActionModeSession mode, Menu menu);
}
