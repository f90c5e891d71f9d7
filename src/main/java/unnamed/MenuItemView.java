/*
 * Contract for a view that stores and returns its MenuItemData.
 */
package unnamed;

public interface MenuItemView {


    /**
     * 获取item数据
     */
    MenuItemData getItemData();

    /**
     * 设置item数据
     */
    void setItemData(MenuItemData itemData);


}
