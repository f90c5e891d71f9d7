/*
 * A deferred action on two objects chosen by type: 2 hands the recreating token to the lifecycle
 * callbacks, 3 unregisters the callbacks from the application.
 */
package unnamed;

import android.app.Application;

public final class PairRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final byte type;
    public final boolean flag;

    public PairRunnable(Object first, Object second, byte type, boolean flag) {
        this.first = first;
        this.second = second;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (type) {
            case 2:
                ((LifecycleCheckCallbacks) first).currentlyRecreatingToken = second;
                break;
            case 3:
                ((Application) first).unregisterActivityLifecycleCallbacks((LifecycleCheckCallbacks) second);
                break;
            default:
                break;
        }
    }
}
