/*
 * Hides the soft keyboard shown for the page's WebView.
 */
package com.alipay.plus.webview.render.plugin;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public class HideKeyboardJSPluginImpl extends HideKeyboardJSPlugin {

    @JSPluginAction
    @Override
    public void hideKeyboard(JSPluginContext<HideKeyboardResult> jsPluginContext, HideKeyboardParams params,
                             JsApiCallback jsApiCallback) throws Exception {
        HideKeyboardResult result = new HideKeyboardResult();
        // Without a WebView nothing is tried and success keeps its default of false, but an answer
        // is still sent below.
        WebView webView = jsPluginContext.getWebView();
        if (webView != null) {
            InputMethodManager manager = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow returns false when no keyboard was shown for that window, so
            // success also reports whether anything was hidden; a missing input service gives
            // false as well.
            result.success = manager != null && manager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
        // Sent whether or not the keyboard was hidden.
        jsPluginContext.sendObjectResponse(result);
    }
}
