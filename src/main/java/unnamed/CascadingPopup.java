/*
 * A popup showing a menu and the submenus opened from it, one after another: the menus shown, in
 * order, the handler that runs delayed submenu switches, and whether a submenu is being closed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList showingMenus = new ArrayList();
    public boolean closingSubMenu;
}
