package com.alipay.plus.webview.base.jsapi;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/// What a JS action gets to answer its caller: the page's bridge or a bus message.
/// @param <T> the action's result type, sent through sendObjectResponse.
public abstract class JSPluginContext<T> {
    public static final String SUCCESS = "SUCCESS";
    public static final String INVALID_PARAM = "INVALID_PARAM";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";

    public abstract Activity getActivity();

    public abstract Context getAppContext();

    public abstract WebView getWebView();

    public abstract String getWebViewInstanceId();

    /// Sends a JSON object given as text.
    public abstract boolean sendJSONResponse(String jsonString);

    /// Sends the public fields of a result object as JSON.
    public abstract boolean sendObjectResponse(Object responseObject);

    /// Sends SUCCESS as {"success":true}, any other code as a failure carrying the code.
    public abstract boolean sendTypedResponse(String message);
}
