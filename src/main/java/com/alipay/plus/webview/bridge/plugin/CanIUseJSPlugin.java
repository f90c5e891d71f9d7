/*
 * Declares the canIUse JS action: CanIUseParams holds the name to check, and CanIUseResult
 * separates whether the query was well formed (success) from whether the plugin or field was found
 * (exist).
 */
package com.alipay.plus.webview.bridge.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

/**
 * Check whether a JSAPI exists.
 */
@JSPluginKeep()
public abstract class CanIUseJSPlugin extends JSPlugin {
    public static class CanIUseParams {
        public String funcName;
    }

    public static class CanIUseResult {
        public boolean success;
        public boolean exist;
    }

    public abstract void canIUse(JSPluginContext<CanIUseResult> context, CanIUseParams params, JsApiCallback jsapiCallback) throws Exception;
}
