/*
 * Declares the bus-publish JS action: BusPublishParams carries the action name and data string to
 * send, and BusPublishResult carries the reply's action name and data together with a success flag
 * and removeAfterCall.
 */
package com.alipay.plus.webview.bridge.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

/**
 * Publishes a message with an action name and data on the bus.
 */
@JSPluginKeep()
public abstract class BusPublishJSPlugin extends JSPlugin {
    public static class BusPublishParams {
        public String actionName;
        public String data;
    }

    public static class BusPublishResult {
        public boolean success;
        public String actionName;
        public String data;
        public boolean removeAfterCall;
    }

    /**
     * Implementations answer through context rather than through a return value.
     */
    public abstract void busPublish(JSPluginContext<BusPublishResult> context, BusPublishParams params, JsApiCallback jsapiCallback) throws Exception;
}
