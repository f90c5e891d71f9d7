/*
 * The web engine of an SDK instance: its instance id, which keys the instance's event bus and
 * bridge, and the place listeners for the bus's events are added. Built without an id, it is the
 * host of a page loading in the background, which has no screen to update.
 */
package unnamed;

public final class ContainerConfig implements WebViewHost {
    public final String instanceId;

    public ContainerConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    public ContainerConfig(byte kind) {
        this.instanceId = null;
    }

    /** Adds a listener for eventName on this instance's event bus. */
    public void addEventHandler(String eventName, JsEventListener listener) {
        EventBus.get(instanceId).events.put(eventName, listener);
    }

    @Override
    public int getTitleBarHeight() {
        return 0;
    }

    @Override
    public void updateProgress(int value) {
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean closeWebView() {
        return false;
    }

    @Override
    public void setTitle(String pageTitle) {
    }
}
