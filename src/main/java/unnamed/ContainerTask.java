/*
 * Runs one of two container jobs chosen by taskType: 0 starts a pre-render of the container's
 * current URL, and any other value handles an initialization timeout. The pre-render branch sets
 * sessionId, which the timeout branch later checks before reporting a page timeout. Both branches
 * act on shared ContainerService fields.
 */
package unnamed;

import android.text.TextUtils;

public final class ContainerTask implements Runnable {
  public final byte taskType;
  public final ContainerService container;

  public ContainerTask(ContainerService container, byte taskType) {
    this.taskType = taskType;
    this.container = container;
  }

  @Override
  public final void run() {
    switch (this.taskType) {
      case 0:
        WebUtils.logMessageWithParams(this.container.instanceId, "ContainerService", "preRender",
            new StringBuilder("url").append(this.container.stateHolder.url).toString());
        this.container.performanceService.mark("sdk_popup_start");
        this.container.performanceService.mark("sdk_load_url_start");
        String pageUrl = this.container.stateHolder.url;
        try {
          // Web monitoring runs only with the web_monitor flag and a web engine; any failure is
          // logged without stopping the pre-render.
          if (ConfigFlags.isEnabled(this.container.config.options, "web_monitor")) {
            if (this.container.webEngine != null) {
              WebPageContext pageContext = new WebPageContext(this.container.instanceId, pageUrl, pageUrl);
              WebPreRenderPool preRenderPool = WebPreRenderPool.getInstance();
              String key = pageContext.key;
              // A page context with an empty key is not cached.
              if (!(TextUtils.isEmpty(key))) {
                ArrayMapCache cache = (ArrayMapCache) preRenderPool.secondaryStore;
                cache.put(key, pageContext);
              }
              ColorResources.trackPageEvent(WebEventType.PAGE_CREATED, System.currentTimeMillis(), pageUrl, null);
            }
          }
        } catch (Exception e) {
          Logger.logException("ContainerService", new StringBuilder("handleWebMonitorStart ").toString(), e);
        }
        if (this.container.webEngine == null) {
          break;
        }
        String appId = this.container.webEngine.instanceId;
        String url = this.container.stateHolder.url;
        TrackingEvent event = new TrackingEvent(appId, "a3753.b101271.c388193.d512447");
        event.addParam(url, "url");
        event.track();
        // The committed pre-render result is kept on the container, and the URL becomes the
        // session id that the timeout branch looks for.
        this.container.shadowHolder = WebPreRenderPool.getInstance()
            .commitPreRender(WebUtils.appContext, url, appId, JsBridge.getInstance(appId));
        this.container.sessionId = this.container.stateHolder.url;
        Logger.logInfo("ContainerService", new StringBuilder("preRenderItem hashCode: ").append(this.container.shadowHolder.hashCode()).toString());
        break;
      default:
        String instanceId = this.container.instanceId;
        new TrackingEvent(instanceId, "a3753.b101271.c388189.d512356").track();
        // The initialize-timeout report is made only if the container is not yet running;
        // the instance is destroyed either way.
        if (!this.container.running) {
          String timeoutInstanceId = this.container.instanceId;
          ErrorReporter.report(this.container.containerInfo.configuration,
              new ErrorInfo("INITIALIZE_WEB_TIMEOUT", "Web app timeout", ""), timeoutInstanceId);
        }
        // A page timeout is tracked only when a pre-render has set a session id.
        if (!TextUtils.isEmpty(this.container.sessionId)) {
          Long now = System.currentTimeMillis();
          String sessionId = this.container.sessionId;
          ColorResources.trackPageEvent(WebEventType.PAGE_TIMEOUT, now, sessionId, null);
        }
        this.container.sdkInstance.destroy("timeout");
        break;
    }
  }
}
