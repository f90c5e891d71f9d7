// Stand-in for an io.dcloud host internal class (io.dcloud.internal.ContainerHost): only the static
// members ViewGroupTask calls; the host's container work is outside code, so they do nothing.
package io.dcloud.internal;

import android.view.ViewGroup;

public class ContainerHost {
    public static void updateContainer(ContainerHost host, ViewGroup container) {
    }

    public static void resetContainer(ContainerHost host, ViewGroup container) {
    }
}
