/*
 * Registers the calling web view as a bus subscriber for a JSON list of action names on the bus of
 * this plugin's instanceId, then reports success at once.
 */
package com.alipay.plus.webview.bridge.plugin;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import org.json.JSONArray;

import unnamed.BusManager;
import unnamed.JsApiCallback;
import unnamed.WebViewSubscriber;

@JSPluginKeep()
public class BusSubscribeJSPluginImpl extends BusSubscribeJSPlugin {
    @Override
    @JSPluginAction
    public void busSubscribe(JSPluginContext<BusSubscribeResult> context, BusSubscribeParams params, JsApiCallback jsapiCallback) throws Exception {
        final BusSubscribeResult result = new BusSubscribeResult();

        if(params == null || params.actionNames == null)  {
            result.success = false;
            context.sendObjectResponse(result);
            return;
        }

        String instanceName = params == null ? null : params.instanceName;

        // actionNames must be a JSON array string: ["login","pay"] yields the two names login and
        // pay, while malformed text makes JSONArray throw out of busSubscribe before any response
        // is sent.
        JSONArray actionNamesArray = params != null && params.actionNames != null ?
                new JSONArray(params.actionNames) : new JSONArray();

        // Copied into a final array so the anonymous subscriber can return it from actionNames.
        final String[] actionNames = new String[actionNamesArray.length()];

        for (int i=0; i<actionNamesArray.length(); i++) {
            actionNames[i] = actionNamesArray.getString(i);
        }

        final WebView webView = context.getWebView();

        BusManager.getInstance(this.instanceId).addSubscriber(new WebViewSubscriber(webView) {

            @Override
            public String[] actionNames() {
                return actionNames;
            }

            @Override
            public String platformInstanceName() {
                // A null or empty instanceName reports the platform name "Web".
                if(TextUtils.isEmpty(instanceName)){
                    return "Web";
                } else {
                    return instanceName;
                }
            }
        }, false);

        // Success is sent right after addSubscriber returns, without waiting for any message.
        result.success = true;
        context.sendObjectResponse(result);
    }

}
