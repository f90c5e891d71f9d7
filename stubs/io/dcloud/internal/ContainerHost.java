// Stand-in for an io.dcloud host internal (io.dcloud.internal.ContainerHost): the two container
// operations the app's view group task calls; the host's work is outside code, so they do nothing.
package io.dcloud.internal;

import android.view.ViewGroup;

public class ContainerHost {
    public static void updateContainer(ContainerHost host, ViewGroup container) {
    }

    public static void resetContainer(ContainerHost host, ViewGroup container) {
    }
}
