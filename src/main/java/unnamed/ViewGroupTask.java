package unnamed;

import android.view.ViewGroup;

import io.dcloud.internal.ContainerHost;

/**
 * Runs one ContainerHost operation on a captured host and view group: mode 0 calls
 * updateContainer, and every other mode calls resetContainer.
 */
public final class ViewGroupTask implements Runnable {
    public final byte mode;
    public final ContainerHost owner;
    public final ViewGroup container;

    public ViewGroupTask(ContainerHost owner, ViewGroup container, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.container = container;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ViewGroup viewGroup = this.container;
        ContainerHost host = this.owner;
        switch (mode) {
            case 0:
                ContainerHost.updateContainer(host, viewGroup);
                return;
            default:
                ContainerHost.resetContainer(host, viewGroup);
                return;
        }
    }
}
