/*
 * Declares the bridge action that shows a native dialog with a title, a message and up to two
 * buttons, and tells the page which button was chosen.
 */
package com.alipay.plus.webview.render.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class PopWindowJSPlugin extends JSPlugin {

    public abstract void popWindow(JSPluginContext<PopWindowResult> jsPluginContext, PopWindowParams params,
                                   JsApiCallback jsApiCallback) throws Exception;

    public static class PopWindowParams {
        public String title;
        public String message;
        public String confirmText;
        public String cancelText;
    }

    public static class PopWindowResult {
        public boolean success;
        /** "confirm" or "cancel". */
        public String action;
    }
}
