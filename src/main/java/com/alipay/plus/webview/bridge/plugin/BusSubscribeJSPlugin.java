/*
 * Declares the bus-subscribe JS action: BusSubscribeParams names the actions to subscribe to plus
 * an optional instance name, and BusSubscribeResult reports only whether registration succeeded.
 */
package com.alipay.plus.webview.bridge.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

/**
 * Subscribes to bus messages for the given action names.
 */
@JSPluginKeep()
public abstract class BusSubscribeJSPlugin extends JSPlugin {
    public static class BusSubscribeParams {
        public String instanceName;
        public String actionNames;
        public String moduleName;
    }

    /**
     * The outcome goes back through context, not through a return value.
     */
    public abstract void busSubscribe(JSPluginContext<BusSubscribeResult> context, BusSubscribeParams params, JsApiCallback jsapiCallback) throws Exception;

    public static class BusSubscribeResult {
        public boolean success;
    }
}
