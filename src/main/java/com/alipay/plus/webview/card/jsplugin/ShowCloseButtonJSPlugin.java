/*
 * Declares the bridge action that shows the popup's close button. It has a parameter type
 * selecting the icon style and a result carrying a success flag.
 */
package com.alipay.plus.webview.card.jsplugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class ShowCloseButtonJSPlugin extends JSPlugin {

    public abstract void showCloseButton(JSPluginContext<ShowCloseButtonResult> jsPluginContext,
                                         ShowCloseButtonParams showCloseButtonParams,
                                         JsApiCallback JsApiCallback) throws Exception;

    // ----- START built-in class definitions -----

    public static class ShowCloseButtonParams {
        /**
         * Empty or "gray" selects the default icon and "light" the light one; other values keep
         * the current icon.
         */
        public String style;

    }

    public static class ShowCloseButtonResult {
        public boolean success;
    }

    // ----- END built-in class definitions -----
}
