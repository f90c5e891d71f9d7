/*
 * The two tasks of the page heartbeat. Kind 1 asks the page for its next heartbeat; kind 0 runs
 * when no heartbeat came in time and ends the instance, as its page no longer answers.
 */
package unnamed;

public final class HeartbeatTask implements Runnable {
    public final CheckoutEventHandler handler;
    public final byte kind;

    public HeartbeatTask(CheckoutEventHandler handler, byte kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((EventCenter) handler.eventCenter).emit("appHeartBeat", null);
        } else {
            Logger.warn("CheckoutHeartBeatHandler", "appHeartBeat timeout");
            ContainerService containerService = ServiceLocator.forInstance(handler.bizId).getService(ContainerService.class, "ContainerService");
            if (containerService != null) {
                containerService.sdkInstance.destroy("appHeartBeatTimeout");
            }
        }
    }
}
