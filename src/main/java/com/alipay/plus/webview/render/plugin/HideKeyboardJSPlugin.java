/*
 * Declares the bridge action that hides the soft keyboard of the page's window.
 */
package com.alipay.plus.webview.render.plugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class HideKeyboardJSPlugin extends JSPlugin {

    /**
     * The action's answer goes back through jsPluginContext, typed as HideKeyboardResult, since
     * the method itself returns nothing.
     */
    public abstract void hideKeyboard(JSPluginContext<HideKeyboardResult> jsPluginContext,
                                      HideKeyboardParams params, JsApiCallback jsApiCallback) throws Exception;

    /**
     * Empty, as the action takes no input.
     */
    public static class HideKeyboardParams {
    }

    public static class HideKeyboardResult {
        /**
         * Stays false when an implementation does not set it.
         */
        public boolean success;
    }
}
