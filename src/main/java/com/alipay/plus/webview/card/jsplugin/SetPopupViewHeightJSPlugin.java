/*
 * Declares the bridge action that sets the popup content height. It has a parameter type holding
 * the height and a result carrying a success flag.
 */
package com.alipay.plus.webview.card.jsplugin;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class SetPopupViewHeightJSPlugin extends JSPlugin {

    public abstract void setPopupViewHeight(JSPluginContext<SetPopupViewHeightResult> jsPluginContext,
                                            SetPopupViewHeightParams setPopupViewHeightParams,
                                            JsApiCallback JsApiCallback) throws Exception;

    // ----- START built-in class definitions -----

    public static class SetPopupViewHeightParams {
        /**
         * Height in dp; null fails the call, and -1 is stored and later read by
         * H5TransparentActivity as full height.
         */
        public Integer height;
    }

    public static class SetPopupViewHeightResult {
        public boolean success;
    }

    // ----- END built-in class definitions -----
}
