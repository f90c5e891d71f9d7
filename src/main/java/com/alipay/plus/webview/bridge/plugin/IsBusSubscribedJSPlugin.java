/*
 * Declares the isBusSubscribed JS action: IsBusSubscribedParams names one action, and
 * IsBusSubscribedResult echoes it with a success flag and whether a subscriber is registered for
 * it.
 */
package com.alipay.plus.webview.bridge.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep()
public abstract class IsBusSubscribedJSPlugin extends JSPlugin {
    public static class IsBusSubscribedParams {
        public String actionName;
    }

    public static class IsBusSubscribedResult {
        public boolean success;
        public String actionName;
        public boolean isSubscribed;
    }

    public abstract void isBusSubscribed(JSPluginContext<IsBusSubscribedResult> context, IsBusSubscribedParams params, JsApiCallback jsapiCallback) throws Exception;
}
