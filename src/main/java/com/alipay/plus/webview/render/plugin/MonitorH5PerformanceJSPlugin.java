/*
 * Declares the bridge action through which the page reports its performance events (page
 * lifecycle moments and their time) to the web monitor.
 */
package com.alipay.plus.webview.render.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class MonitorH5PerformanceJSPlugin extends JSPlugin {

    public abstract void monitorH5Performance(JSPluginContext<MonitorH5PerformanceResult> jsPluginContext,
                                              MonitorH5PerformanceParams params, JsApiCallback jsApiCallback) throws Exception;

    public static class MonitorH5PerformanceParams {
        /** A web event type name, e.g. PAGE_BIZ_LOADED. */
        public String event;
        public String url;
        public long timestamp;
        public Object extraParams;
    }

    public static class MonitorH5PerformanceResult {
        public boolean success;
    }
}
