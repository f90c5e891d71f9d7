/*
 * Receives bus messages for the action names it lists; BusManager files it under each name.
 */
package unnamed;

public abstract class PluginSubscriber {
    public String instanceId;

    public abstract String[] actionNames();

    public abstract BusMessage onMessage(BusContext context, BusMessage message);

    /** Subscribers sharing a non-empty platform instance name get each message once. */
    public String platformInstanceName() {
        return null;
    }

    /** True to replace the subscribers already registered for its action names. */
    public boolean isOverride() {
        return false;
    }

    public boolean removeAfterCall() {
        return false;
    }

    public void onSubscribe() {
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
