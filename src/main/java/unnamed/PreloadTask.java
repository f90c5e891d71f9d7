/*
 * Warm-up run once the remote configuration is ready: puts an idle WebView into the WebViewPool so
 * the checkout page can be rendered without waiting for one to be created.
 */
package unnamed;

public final class PreloadTask implements PreloadListener {
    public final ServiceConfig configuration;
    public final String instanceId;

    public PreloadTask(ServiceConfig configuration, String instanceId) {
        this.configuration = configuration;
        this.instanceId = instanceId;
    }

    @Override
    public void onLoad() {
        if (WebUtils.appContext == null) {
            WebUtils.logMessage(instanceId, "startPreload", "no app context");
            return;
        }
        // The config callbacks may run on a worker thread; a WebView is made on the main thread.
        EventDispatcher.post(() -> {
            WebViewPool.getInstance().preload(WebUtils.appContext);
            WebUtils.logMessage(instanceId, "startPreload", "idle WebView ready");
        });
    }
}
