/*
 * A menu item as a wrapper around another item, as ActionProviderVisibilityListener is given one.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemWrapper extends MenuItem {
}
