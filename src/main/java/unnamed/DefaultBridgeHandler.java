/*
 * Handles the page's "showLoading" event: the container of the event's instance shows its loading
 * dialogs on the SDK instance's activity.
 */
package unnamed;

public final class DefaultBridgeHandler extends EventHandler {

    @Override
    public String getEventName() {
        return "showLoading";
    }

    @Override
    public boolean handleEvent(BridgeEvent event) {
        ContainerService container = (ContainerService) ServiceLocator.forInstance(event.instanceId)
                .getService(ContainerService.class, "ContainerService");
        if (container == null || container.sdkInstance == null || container.sdkInstance.context == null) {
            return false;
        }
        container.showLoading(container.sdkInstance.context);
        return true;
    }
}
