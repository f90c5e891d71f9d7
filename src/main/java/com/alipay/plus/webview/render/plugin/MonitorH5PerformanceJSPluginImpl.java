/*
 * Posts a performance event reported by the page on the instance's event bus as EVENT_WEB_MONITOR,
 * where the web monitor callback records it.
 */
package com.alipay.plus.webview.render.plugin;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import org.json.JSONObject;

import unnamed.EventBus;
import unnamed.JsApiCallback;

@JSPluginKeep
public class MonitorH5PerformanceJSPluginImpl extends MonitorH5PerformanceJSPlugin {

    @JSPluginAction
    @Override
    public void monitorH5Performance(JSPluginContext<MonitorH5PerformanceResult> jsPluginContext,
                                     MonitorH5PerformanceParams params, JsApiCallback jsApiCallback) throws Exception {
        MonitorH5PerformanceResult result = new MonitorH5PerformanceResult();
        // An event name is required; without params or with a null event nothing is posted and
        // success stays false.
        if (params != null && params.event != null) {
            // Packs the four params into one JSON object for the bus; JSONObject.put removes a key
            // whose value is null, so a missing url or extraParams is left out rather than sent as
            // null.
            JSONObject event = new JSONObject();
            event.put("event", params.event);
            event.put("url", params.url);
            event.put("timestamp", params.timestamp);
            event.put("extraParams", params.extraParams);
            // success is whatever the bus's post reports.
            result.success = EventBus.get(instanceId).post("EVENT_WEB_MONITOR", event);
        }
        jsPluginContext.sendObjectResponse(result);
    }
}
