/*
 * Handles the "onLaunch" bridge event for one app id, using services fetched from that app's
 * ServiceLocator when it is built. Each event registers the API bus's WebView with its bus manager
 * and logs the time since logService.lastUpdateTime. eventCenter.recordOnce then decides whether
 * this is the first onLaunch. Only the first one reports performance, marks the container running,
 * subscribes a fixed set of bridge method names in the app's WebViews and tracks a page-loaded
 * event. Repeated events still register and log, but return false.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class OnLaunchEventHandler extends EventHandler {

    public OnLaunchEventHandler(String appId) {
        this.appId = appId;
        // Services are looked up once here and kept for the handler's lifetime; each handle call
        // uses the same instances.
        this.logService = (AnalyticsLogService) ServiceLocator.forApp(appId).get(AnalyticsLogService.class, "LogService");
        this.apiBusManager = (ApiBusManager) ServiceLocator.forApp(appId).get(ApiBusManager.class, "ApiBusManagerService");
        this.containerService = (ContainerService) ServiceLocator.forApp(appId).get(ContainerService.class, "ContainerService");
        this.eventCenter = (EventCenter) ServiceLocator.forApp(appId).get(EventCenter.class, "EventCenter");
    }

    @Override
    public final String getEventName() {
        return "onLaunch";
    }

    @Override
    public final boolean handleEvent(BridgeEvent event) {
        ApiBusManager apiBus = apiBusManager;
        WebView webView = containerService.webView;
        // Registration uses the bus manager for apiBus.instanceId, while the subscriptions below
        // go to the one for appId.
        BusManager busManager = BusManager.getInstance(apiBus.instanceId);
        WebView webView1 = apiBus.container.webView;
        // Register the bus WebView once
        synchronized (busManager) {
            if (webView1 != null) {
                List webviews = busManager.webViews;
                boolean registered = false;
                if (webviews != null) {
                    Iterator iterator = webviews.iterator();
                    while (iterator.hasNext()) {
                        if (webView1.equals((WebView) ((WeakReference) iterator.next()).get())) {
                            registered = true;
                            break;
                        }
                    }
                } else {
                    // The list is created on the first registration; it starts empty, so
                    // registered stays false and the WebView is added below.
                    busManager.webViews = Collections.synchronizedList(new ArrayList<>());
                }
                if (!registered) {
                    busManager.webViews.add(new WeakReference(webView1));
                }
            }
        }
        HashMap map = new HashMap();
        // Milliseconds since the log service's lastUpdateTime, logged on every onLaunch, including
        // repeated ones.
        map.put("duration", System.currentTimeMillis() - logService.lastUpdateTime);
        logService.logEvent("a3753.b101271.c388189.d512359", map);
        // recordOnce reports whether this event name was new; a false result means an earlier
        // onLaunch already did the work below.
        if(!eventCenter.recordOnce("onLaunch")){

            AppLog.warn("OnLaunchEventHandlers", "Event: onLaunch already consumed");
            return false;
        }else{
            PerformanceService performanceService = (PerformanceService) ServiceLocator.forApp(appId).get(PerformanceService.class, "PerformanceReportService");
            performanceService.report("sdk_onLaunch");
            AppLog.info("OnLaunchEventHandlers", "Event: onLaunch");
            containerService.running= true;

            String appId = this.appId;
            int pluginVersion = PluginManager.version;
            // Each call sends one subscribe message; names in the same array, such as the three
            // global-data methods, are subscribed together.
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"reportAnalytics"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"getRemoteText"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"getOption"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"httpRequest"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"setGlobalData", "getGlobalData", "clearGlobalData"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"popupWindow"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"onRedirect"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"sendMuitiAppEventToSdk"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"onDestroy"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"onEventCallback"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"showLoading", "dismissLoading"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"showCommonDialog"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"saveStringResourceCache", "getStringResourceCache", "removeStringResourceCache"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"preloadApp", "manifestOfflineApp"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {"showPermissionDialog"});
            BusManager.getInstance(appId).sendSubscribeToWebViews(new String[] {
                    "getRemoteConfig", "getPaymentSessionData", "getMerchantConfiguration"
            });

            // The page-loaded event is tracked only when the container has a WebView to read the
            // original URL from.
            if(containerService.webView!=null) {
                ColorResources.trackPageEvent(WebEventType.PAGE_BIZ_LOADED, System.currentTimeMillis(), containerService.webView.getOriginalUrl(), null);
            }
        }

        return true;
    }
    public final String appId;
    public final AnalyticsLogService logService;
    public final ApiBusManager apiBusManager;
    public final ContainerService containerService;
    public final EventCenter eventCenter;
}
