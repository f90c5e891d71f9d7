/*
 * One menu a CascadingPopup is showing.
 */
package unnamed;

public class MenuInfo {
    public final LayoutInfo menu;

    public MenuInfo(LayoutInfo menu) {
        this.menu = menu;
    }
}
