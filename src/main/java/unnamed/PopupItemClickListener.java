/*
 * Told when an item of a popup menu is clicked.
 */
package unnamed;

import android.view.MenuItem;

public interface PopupItemClickListener {
    boolean onMenuItemClick(MenuItem item);
}
