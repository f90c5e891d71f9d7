/*
 * Declares the bridge action that shows or hides the floating mask close button. It has a
 * one-field parameter type and a result carrying a success flag.
 */
package com.alipay.plus.webview.card.jsplugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class SetMaskCloseButtonJSPlugin extends JSPlugin {

    public abstract void setMaskCloseButton(JSPluginContext<SetMaskCloseButtonResult> jsPluginContext,
                                         SetMaskCloseButtonParams setMaskCloseButtonParams,
                                         JsApiCallback JsApiCallback) throws Exception;

    // ----- START built-in class definitions -----

    public static class SetMaskCloseButtonParams {
        /**
         * Only "show" and "hide" change visibility; a null status makes the handler answer false.
         */
        public String status;
    }

    public static class SetMaskCloseButtonResult {
        public boolean success;
    }

    // ----- END built-in class definitions -----
}
