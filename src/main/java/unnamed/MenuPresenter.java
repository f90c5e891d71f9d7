/*
 * A contract for a menu presenter: initialize it with a context and layout, expand or collapse
 * items, handle submenus and closing, and refresh the view.
 */
package unnamed;

import android.content.Context;

public interface MenuPresenter {
    void onClose(LayoutInfo layout, boolean closeAll);

    boolean onSubMenuSelected(SubMenuInfo subMenu);

    boolean collapseItem(MenuItemData item);

    boolean flagActionItems();

    void setCallback(SessionCallback callback);

    boolean expandItem(MenuItemData item);

    void initialize(Context context, LayoutInfo layout);

    void updateMenuView();
}
