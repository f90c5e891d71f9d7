/*
 * Plugin context for a call that came from a page through JsBridge: answers go back to that page as
 * a callback message carrying the call's callbackId.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a plugin call that a page made through JsBridge: every send method builds a JSONObject,
 * and send hands it to the JsBridge of instanceId, which delivers it to webView as the callback
 * for message. Nothing is sent when either webView or message is unset. The Activity and the app
 * context are both derived from the WebView's context.
 */
public final class JsApiContext extends JSPluginContext {
    public String instanceId;
    public WebView webView;
    public BridgeMessage message;

    @Override
    public Activity getActivity() {
        // A pooled WebView's context is a MutableContextWrapper around its Activity.
        Context context = webView == null ? null : webView.getContext();
        // Unwraps wrappers until an Activity or a non-wrapper context is reached; the result is
        // null when the chain holds no Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public Context getAppContext() {
        return webView == null ? null : webView.getContext().getApplicationContext();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public String getWebViewInstanceId() {
        // The id is the WebView's hashCode as decimal text.
        return webView == null ? null : String.valueOf(webView.hashCode());
    }

    @Override
    public boolean sendJSONResponse(String jsonString) {
        // Malformed JSON is logged and reported as false rather than thrown.
        try {
            return send(new JSONObject(jsonString));
        } catch (JSONException e) {
            WebUtils.logException("sendJSONResponse", e);
            return false;
        }
    }

    @Override
    public boolean sendObjectResponse(Object responseObject) {
        try {
            // Any failure while reflecting the object to JSON is logged and turned into false.
            return send(CommonUtils.reflectToJson(responseObject));
        } catch (Exception e) {
            WebUtils.logException("sendObjectResponse", e);
            return false;
        }
    }

    @Override
    public boolean sendTypedResponse(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // SUCCESS gives {"success":true}; any other text, e.g. "timeout", gives
            // {"success":false,"resultMessage":"timeout","errorMessage":"timeout"}.
            if (SUCCESS.equals(message)) {
                jsonObject.put("success", true);
            } else {
                jsonObject.put("success", false);
                jsonObject.put("resultMessage", message);
                jsonObject.put("errorMessage", message);
            }
        } catch (JSONException e) {
            WebUtils.logException("sendTypedResponse", e);
            return false;
        }
        return send(jsonObject);
    }

    private boolean send(JSONObject data) {
        if (webView == null || message == null) {
            return false;
        }
        JsBridge.getInstance(instanceId).sendCallback(message, webView, data);
        return true;
    }
}
