/*
 * Connects checkout events between native code and a WebView page. init must run first: it
 * resolves the log and container services for the app id, registers a CheckoutEventJSPlugin with
 * PluginManager and the app's JsBridge, and resets the session cache. Outbound, dispatchToApp
 * turns an event into JSON, logs it unless it is debug-level, and pushes it to the page. Inbound,
 * notifyEvent passes an event to the handlers listed under its name and fires checkout callbacks
 * along the way. destroy unregisters the plugin's actions and releases every handler.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.ams.component.framework.foundation.service.eventCenter.CheckoutEventJSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventCenter implements BridgeModule {
    public String appId;
    public ContainerService containerService;
    public CheckoutEventJSPlugin eventPlugin;
    public AnalyticsLogService logService;
    /**
     * Maps each event name to a List of EventHandler; notifyEvent walks each list in order, and
     * destroy releases every handler and clears the map.
     */
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
    /**
     * Maps each event name to a List of CheckoutListener that notifyEvent consults while it tries
     * handlers.
     */
    public final ConcurrentHashMap callbacks = new ConcurrentHashMap();
    /**
     * Its element is a Map from key to the time that key was first recorded; recordOnce reads it,
     * and init and update empty it.
     */
    public final CacheHolder sessionCache;

    public EventCenter() {
        new HashMap();
        CacheHolder cache = new CacheHolder((byte)13, false);
        cache.element = new HashMap();
        this.sessionCache = cache;
    }

    public final boolean dispatchToApp(BridgeEvent bridgeEvent) {
        Logger.info("EventCenter", "dispatchToApp: " + bridgeEvent.getEvent());
        if (this.containerService.webView == null) {
            Logger.warn("EventCenter", "sendEvent: WebView is null");
            return false;
        } else {
            String string = bridgeEvent.toJSONObject().toString();
            // DEBUG events skip the analytics log but are still delivered to the page.
            if (bridgeEvent.level != EventLevel.DEBUG) {
                HashMap map = new HashMap();
                map.put("eventName", bridgeEvent.getEvent());
                map.put("param", string);
                this.logService.logEvent("a3753.b101271.c388217.d512452", map);
            }
            ContainerService containerService = this.containerService;
            WebView webView = containerService.webView;
            if (webView == null) {
                return false;
            }
            // The bridge instance is chosen by the session's app id, and the event goes out under
            // the sdkToCheckoutMessage name; the result of triggerToWeb becomes the return value.
            return JsBridge.getInstance(containerService.instanceId).triggerToWeb(webView, "sdkToCheckoutMessage", string, null);
        }
    }

    /**
     * Returns true only the first time a key is seen since the cache was last cleared, and stores
     * the current local time against it. Example: recordOnce("a") gives true, a second call gives
     * false, and after update() it gives true again. A missing map is recreated first.
     */
    public final boolean recordOnce(String s) {
        CacheHolder cache = this.sessionCache;
        Map map = (Map)cache.element;
        if (map == null) {
            cache.element = new HashMap();
            map = (Map)cache.element;
            map.clear();
        }
        if (((Map)cache.element).containsKey(s)) {
            return false;
        }
        Object element = cache.element;
        ((Map)element).put(s, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        return true;
    }

    /**
     * Wraps the pair as an INFO event for this app id, so it is logged to analytics whenever a
     * WebView is present; the delivery result is dropped.
     */
    public final void emit(String s, String s2) {
        this.dispatchToApp(new BridgeEvent(s, s2, this.appId, EventLevel.INFO));
    }

    /**
     * Returns false for an empty name, when no name has any handlers, or when no handler for this
     * name accepts; an unknown name gets an empty list stored and returns false.
     */
    public final boolean notifyEvent(String s, BridgeEvent bridgeEvent) {
        Logger.debug("EventCenter", "notifyEvent: eventName " + s);
        if (TextUtils.isEmpty(s)) {
            Logger.error("EventCenter", "notifyEvent: eventName is null ");
            this.logService.logError("a3753.b101271.c388188.d512342", "BridgeBus.notifyEvent", "eventName is null");
            return false;
        } else if (this.listeners.isEmpty()) {
            this.logService.logError("a3753.b101271.c388188.d512342", "notifyEvent", "notifyEvent error, eventName=" + s + " , bridgeEvent =" + bridgeEvent + " ");
            return false;
        } else {
            if (!this.listeners.containsKey(s)) {
                this.listeners.put(s, new ArrayList());
            }
            List list = (List)this.listeners.get(s);
            if (list != null) {
                // Handlers are tried in order, and the first whose handle returns true ends the
                // walk. Before each attempt, every callback for the name receives the event data
                // as a string. With three handlers where only the third accepts, each callback
                // fires three times; with no handlers, callbacks never fire.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    EventHandler eventHandler = (EventHandler)iterator.next();
                    List callbackList = (List)this.callbacks.get(s);
                    if (callbackList != null) {
                        Iterator iterator2 = callbackList.iterator();
                        while (iterator2.hasNext()) {
                            ((CheckoutListener)iterator2.next()).onCheckoutEvent(bridgeEvent.getData().toString());
                        }
                    }
                    if (eventHandler.handleEvent(bridgeEvent)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final void destroy(String s) {
        // Skipped once the plugin is gone, so a repeated destroy only releases handlers.
        if (this.eventPlugin != null) {
            final JsBridge instance = JsBridge.getInstance(this.appId);
            final CheckoutEventJSPlugin eventPlugin = this.eventPlugin;
            final ConcurrentHashMap pluginMethods = instance.pluginMethods;
            final ConcurrentHashMap plugins = instance.plugins;
            Class clz;
            if (eventPlugin != null) {
                clz = eventPlugin.getClass();
                if (eventPlugin != null) {
                    // Only methods carrying JSPluginAction are bridge actions. Each such name is
                    // removed from the bridge's plugins and pluginMethods maps only when the
                    // stored entry equals this plugin, so another plugin registered under the same
                    // name stays.
                    final Method[] declaredMethods = clz.getDeclaredMethods();
                    if (declaredMethods != null && declaredMethods.length > 0) {
                        for (int length = declaredMethods.length, i = 0; i < length; ++i) {
                            final Method method = declaredMethods[i];
                            if (((JSPluginAction)method.getAnnotation((Class)JSPluginAction.class)) != null) {
                                final String name = method.getName();
                                if (plugins.get(name) != null && eventPlugin.equals(plugins.get(name))) {
                                    plugins.remove(name);
                                }
                                if (pluginMethods.get(name) != null && eventPlugin.equals(pluginMethods.get(name))) {
                                    pluginMethods.remove(name);
                                }
                            }
                        }
                    }
                }
            }
            this.eventPlugin.destroy();
            this.eventPlugin = null;
        }
        // Every handler in every list is released before the map is cleared; an exception here is
        // logged and not rethrown.
        try {
            final Iterator iterator = this.listeners.values().iterator();
            while (iterator.hasNext()) {
                final Iterator iterator2 = ((List)iterator.next()).iterator();
                while (iterator2.hasNext()) {
                    final EventHandler eventHandler = (EventHandler)iterator2.next();
                    if (eventHandler != null) {
                        eventHandler.destroy();
                    }
                }
            }
            this.listeners.clear();
        } catch (Exception ex) {
            this.logService.logError("a3753.b101271.c388188.d512342", "EventCenter#destroy#exception ", ex.getMessage());
        }
    }

    @Override
    public final void init(Context context, ConfigContext configContext, String appId, InitOptions initOptions) {
        // appId must be set before the lookups below, which resolve services scoped to it;
        // dispatchToApp and notifyEvent rely on the services resolved here.
        this.appId = appId;
        this.logService = (AnalyticsLogService)ServiceLocator.get(appId).getService(AnalyticsLogService.class, "LogService");
        this.containerService = (ContainerService)ServiceLocator.get(appId).getService(ContainerService.class, "ContainerService");
        this.eventPlugin = new CheckoutEventJSPlugin(appId);
        PluginManager.register(this.eventPlugin, appId);
        JsBridge.getInstance(appId).registerPlugin(this.eventPlugin);
        // The merchant's callback sees the page's event callbacks (payment result, cancel, error).
        CheckoutListener merchantListener = ((ServiceConfig) configContext).listener;
        if (merchantListener != null) {
            this.callbacks.put("onEventCallback", new ArrayList(java.util.Collections.singletonList(merchantListener)));
        }
        CacheHolder sessionCache = this.sessionCache;
        Map map = (Map)sessionCache.element;
        if (map == null) {
            map = new HashMap();
            sessionCache.element = map;
        }
        map.clear();
    }

    @Override
    public final String tag() {
        return "EventCenter";
    }

    @Override
    public final void update(ConfigChange configChange) {
        // Publishes this instance's log service through the static AnsiConstants field, then
        // clears the session cache so recordOnce accepts keys it has already seen.
        AnsiConstants.logService = this.logService;
        CacheHolder sessionCache = this.sessionCache;
        Map map = (Map)sessionCache.element;
        if (map == null) {
            map = new HashMap();
            sessionCache.element = map;
        }
        map.clear();
    }
}
