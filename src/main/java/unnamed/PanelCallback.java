/*
 * Role of an object that answers for a window's menu panel; it declares no members.
 */
package unnamed;

public interface PanelCallback {
}
