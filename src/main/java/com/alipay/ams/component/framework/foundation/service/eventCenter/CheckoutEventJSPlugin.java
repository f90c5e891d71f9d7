/*
 * Receives messages posted from the checkout web page to the SDK through a JS bridge action and
 * routes them to the event center of the instance named in each message. checkoutToSdkMessage
 * parses the message, validates and dispatches it, points that instance's ContainerService at the
 * calling WebView, then posts the event notification to EventDispatcher, whose task answers the
 * page with the event JSON plus a success flag. Failures are logged through the
 * AnalyticsLogService resolved for the bizId given to the constructor. destroy logs an event and
 * tears down any EventCenter held in the plugin's map.
 */
package com.alipay.ams.component.framework.foundation.service.eventCenter;

import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.AnalyticsLogService;
import unnamed.ArrayUtils;
import unnamed.BridgeEvent;
import unnamed.BridgeEventChecker;
import unnamed.ContainerService;
import unnamed.EventCenter;
import unnamed.EventCheckListener;
import unnamed.EventDispatcher;
import unnamed.EventStatus;
import unnamed.Logger;
import unnamed.ServiceLocator;

public class CheckoutEventJSPlugin extends JSPlugin {
    private final String instanceId;

    private final String TAG = "CheckoutEventJSPlugin";

    /**
     * Map that destroy walks and clears; checkoutToSdkMessage looks services up through
     * ServiceLocator rather than reading this map.
     */
    private final Map<String, EventCenter> EventCenterServiceMap = new ConcurrentHashMap<>();
    private final AnalyticsLogService logService;

    public CheckoutEventJSPlugin(String bizId) {
        this.instanceId = bizId;
        this.logService = ServiceLocator
            .forInstance(instanceId)
            .getService(AnalyticsLogService.class, "LogService");
    }

    /**
     * 接收收银台页面发给 SDK 的消息
     *
     * @param jsPluginContext
     * @param jsMessage
     */
    @JSPluginAction
    public void checkoutToSdkMessage(final JSPluginContext jsPluginContext, String jsMessage) {
        try {
            final BridgeEvent bridgeEvent = BridgeEvent.parse(jsMessage);
            BridgeEventChecker.validate(bridgeEvent, new EventCheckListener() {
                @Override
                public void onEventCheck(boolean valid, EventStatus status) {
                    // Only INVALID_EVENT sends an error response here; other statuses are ignored
                    // and processing carries on, so the page may also receive a later response.
                    if (!valid) {
                        switch (status) {
                            case INVALID_EVENT:
                                jsPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
                                break;
                        }
                    }
                }
            });

            Logger.debug(TAG, "checkoutMessage: bridgeEvent " + bridgeEvent.getEvent() + " " + System.currentTimeMillis());
            // Services are resolved by the instanceId inside the message, not the plugin's own
            // bizId, so one plugin can route events to different instances.
            final EventCenter eventCenterService = ServiceLocator
                .forInstance(bridgeEvent.instanceId)
                .getService(EventCenter.class, "EventCenter");

            final ContainerService containerService = ServiceLocator
                .forInstance(bridgeEvent.instanceId)
                .getService(ContainerService.class, "ContainerService");

            // Dispatch is given the plugin's own instanceId; only NO_EVENT_PRODUCT_CODE produces
            // an error response.
            BridgeEventChecker.dispatch(instanceId, eventCenterService, bridgeEvent, new EventCheckListener() {
                @Override
                public void onEventCheck(boolean valid, EventStatus status) {
                    if (!valid) {
                        switch (status) {
                            case NO_EVENT_PRODUCT_CODE:
                                jsPluginContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
                                break;

                        }
                    }
                }
            });

            WebView webView = jsPluginContext.getWebView();
            // After this step ContainerService always holds the WebView that sent this message,
            // null included.
            if (webView == null || containerService.webView != webView) {
                containerService.webView = webView;
            }

            // Built before posting so the response reuses the parsed event's fields; the task then
            // adds the success flag returned by notifyEvent.
            final JSONObject responseObj = bridgeEvent.toJSONObject();
            EventDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    // Errors inside the posted task are logged and the page is answered with
                    // UNKNOWN_ERROR for this message in that case.
                    try {
                        boolean result = eventCenterService.notifyEvent(bridgeEvent.getEvent(), bridgeEvent);
                        responseObj.put("success", result);
                        jsPluginContext.sendJSONResponse(responseObj.toString());
                    } catch (Throwable throwable) {
                        // 异常捕获
                        logService.logError(
                            "a3753.b101271.c388188.d512342",
                            "CheckoutEventJSPlugin.notifyEvent exception",
                            throwable.getMessage());
                        jsPluginContext.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
                    }
                }
            });

        } catch (Exception ex) {
            logService
                .logError(
                    "a3753.b101271.c388188.d512342",
                    "CheckoutEventJSPlugin.checkoutToSdkMessage exception",
                    ex.getMessage());
            // Parse or lookup failures outside the posted task answer the page with UNKNOWN_ERROR
            // after logging.
            jsPluginContext.sendTypedResponse(JSPluginContext.UNKNOWN_ERROR);
        }
    }

    public void destroy() {
        HashMap<String, String> params = ArrayUtils.mapOf(
            "errorName", "CheckoutEventJSPlugin",
            "errorMessage", "destroy");
        logService.logEvent("a3753.b101271.c388193.d512449", params);
        // Each center is destroyed with an empty instance id and the map is emptied, so a second
        // destroy call only logs.
        if (!EventCenterServiceMap.isEmpty()) {
            for (EventCenter center : EventCenterServiceMap.values()) {
                if (center != null) {
                    center.destroy("");
                }
            }
            EventCenterServiceMap.clear();
        }
    }
}
