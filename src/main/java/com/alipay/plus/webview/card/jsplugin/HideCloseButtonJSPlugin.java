/*
 * Declares the bridge action that hides the popup's close button. It pairs an abstract handler
 * with an empty parameter type and a result type whose success flag the implementation fills in
 * before replying.
 */
package com.alipay.plus.webview.card.jsplugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class HideCloseButtonJSPlugin extends JSPlugin {

    public abstract void hideCloseButton(JSPluginContext<HideCloseButtonResult> jsPluginContext,
                                         HideCloseButtonParams hideCloseButtonParams,
                                         JsApiCallback JsApiCallback) throws Exception;

    // ----- START built-in class definitions -----

    public static class HideCloseButtonParams {
    }

    public static class HideCloseButtonResult {
        /**
         * Set by the handler before the result is sent back to the page.
         */
        public boolean success;
    }

    // ----- END built-in class definitions -----
}
