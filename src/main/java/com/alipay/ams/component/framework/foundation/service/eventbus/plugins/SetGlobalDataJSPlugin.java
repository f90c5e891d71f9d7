/*
 * Declares a JS action that stores a string value under a key, replying with a success flag; the
 * params carry the key and the value.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class SetGlobalDataJSPlugin extends JSPlugin {

    public static class SetGlobalDataParams {
        public String dataKey;
        public String data;
    }

    public static class SetGlobalDataResult {
        public boolean success;
    }

    public abstract void setGlobalData(final JSPluginContext<SetGlobalDataResult> mixContext, SetGlobalDataParams param, JsApiCallback jsApiCallback) throws Exception;

}
