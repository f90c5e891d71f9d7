/*
 * Who sent a bus message: its Context and instance id, and where an answer goes (onCallBack).
 */
package unnamed;

import android.content.Context;

public class BusContext {
    private final Context context;
    private String instanceId;

    public BusContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /** Receives the answer to the message; a sender that wants none keeps this empty. */
    public void onCallBack(BusMessage busMessage) {
    }
}
