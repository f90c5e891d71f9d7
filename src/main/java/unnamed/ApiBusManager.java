/*
 * The message bus service of an SDK instance ("ApiBusManagerService"): knows the instance's
 * container, whose WebView joins the bus, subscribes the Google Pay plug-in, the option lookup and
 * the string resource cache to the bus (the actions onLaunch tells the page native handles), and
 * releases the bus when the instance goes.
 */
package unnamed;

import android.content.Context;

import com.alipay.ams.adapter.GooglepayPluginSubscriber;

public final class ApiBusManager implements BridgeModule {
    public String instanceId;
    public ContainerService container;

    @Override
    public void init(Context context, ConfigContext configContext, String instanceId, InitOptions initOptions) {
        this.instanceId = instanceId;
        this.container = ServiceLocator.forInstance(instanceId).getService(ContainerService.class, "ContainerService");
        BusManager busManager = BusManager.getInstance(instanceId);
        busManager.subscribe(new GooglepayPluginSubscriber());
        busManager.subscribe(new ResourceCacheSubscriber((ServiceConfig) configContext, instanceId));
        busManager.subscribe(new ResourceCacheSubscriber(context, instanceId));
    }

    @Override
    public void update(ConfigChange configChange) {
    }

    @Override
    public void destroy(String reason) {
        release();
    }

    @Override
    public String tag() {
        return "ApiBusManagerService";
    }

    /** Drops the subscribers and WebViews of this instance's bus. */
    public void release() {
        BusManager busManager = BusManager.getInstance(instanceId);
        busManager.subscribersByAction.clear();
        busManager.webViews.clear();
    }
}
