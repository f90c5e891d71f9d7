/*
 * A submenu of the presenter's menu, as MenuPresenter.onSubMenuSelected receives it.
 */
package unnamed;

import android.view.SubMenu;

public interface SubMenuInfo extends SubMenu {
}
