/*
 * Declares a JS action that initializes the security SDK; it takes an empty params object and
 * replies through the plugin context with a result holding only a success flag.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class InitSecuritySDKJSPlugin extends JSPlugin {

    public static class InitSecuritySDKParams {

    }

    public static class InitSecuritySDKResult {
        public boolean success;
    }

    public abstract void initSecuritySDK(final JSPluginContext<InitSecuritySDKResult> mixContext, InitSecuritySDKParams param, JsApiCallback jsApiCallback) throws Exception;

}
