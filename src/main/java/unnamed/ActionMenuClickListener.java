/*
 * Told when an item of an action menu view is clicked.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionMenuClickListener {
    boolean onMenuItemClick(MenuItem item);
}
