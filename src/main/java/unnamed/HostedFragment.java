/*
 * A fragment as seen by the lifecycle forwarding: it knows the manager it is added to.
 */
package unnamed;

public class HostedFragment {
    public final DrawerPresenter manager;

    public HostedFragment(DrawerPresenter manager) {
        this.manager = manager;
    }

    public DrawerPresenter getManager() {
        return manager;
    }
}
