/*
 * Exposes the message bus to web pages as three JS actions: publish an action with data, subscribe
 * the calling WebView to a list of action names, and ask whether any subscriber exists for an
 * action. Each action parses its JSON argument string and works on the BusManager chosen by the
 * plugin's instanceId.
 */
package com.alipay.plus.webview.external.bridge.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BusContext;
import unnamed.BusManager;
import unnamed.BusMessage;
import unnamed.EnumOrdinalUtil;
import unnamed.WebViewSubscriber;

public class BusMessageJSPlugin extends JSPlugin {

    private static final String TAG = "BusMessageJSPlugin";
    private static final String ACTION_NAME = "actionName";
    private static final String ACTION_NAMES = "actionNames";
    private static final String DATA = "data";
    private static final String INSTANCE_NAME = "instanceName";
    private static final String MODULE_NAME = "moduleName";

    @JSPluginAction
    public void busPublish(final JSPluginContext apiContext, String args) throws Exception {
        // Null or empty args get INVALID_PARAM at once. Malformed JSON or a missing actionName
        // instead throws out of the action.
        if (args == null || args.isEmpty()) {
            apiContext.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        JSONObject jObject = new JSONObject(args);
        String actionName = jObject.getString(ACTION_NAME);
        // data is optional; it becomes an empty string when absent.
        String data = jObject.optString(DATA);

        Context context;
        // Uses the hosting activity when one is attached, otherwise the application context.
        if (apiContext.getActivity() != null) {
            context = apiContext.getActivity();
        } else {
            context = apiContext.getAppContext();
        }
        BusManager.getInstance(instanceId)
                .sendMessage(new BusContext(context) {
                    // The JS reply is sent only from this callback, carrying the message result as
                    // a JSON string, so the page gets no answer until the bus calls back.
                    @Override
                    public void onCallBack(BusMessage busMessage) {
                        apiContext.sendJSONResponse(busMessage.getJsonData().toString());
                    }
                }, new BusMessage(actionName, data));
    }



    @JSPluginAction
    public void busSubscribe(final JSPluginContext context, String args) throws Exception {
        if (args == null || args.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        JSONObject jObject = new JSONObject(args);
        JSONArray jsonArray = jObject.getJSONArray(ACTION_NAMES);
        // instanceName may be absent and then stays null.
        final String instanceName = jObject.optString(INSTANCE_NAME, null);
        jObject.optString(MODULE_NAME, null);

        final String[] actionNames = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            actionNames[i] = jsonArray.getString(i);
        }

        WebView webView = context.getWebView();
        // The subscriber is bound to the calling WebView; StandardWebActivity.onDestroy later
        // removes the WebViewSubscriber entries that match its WebView.
        BusManager.getInstance(instanceId).addSubscriber(new WebViewSubscriber(webView) {
            @Override
            public String[] actionNames() {
                return actionNames;
            }

            @Override
            public String platformInstanceName() {
                // An empty or missing instanceName reports the platform name "Web".
                if (TextUtils.isEmpty(instanceName)) {
                    return "Web";
                }
                return instanceName;
            }
        }, false);
    }

    @JSPluginAction
    public void isBusSubscribed(final JSPluginContext context, String args) throws Exception {
        if (args == null || args.isEmpty()) {
            context.sendTypedResponse(JSPluginContext.INVALID_PARAM);
            return;
        }
        JSONObject jObject = new JSONObject(args);
        String actionName = jObject.getString(ACTION_NAME);

        // The reply echoes the name with a boolean: for example, {"actionName":"pay"} yields an
        // object with actionName "pay" and isSubscribed true or false.
        HashMap<String, Object> res = EnumOrdinalUtil.singletonMap(ACTION_NAME, actionName);
        boolean ret = BusManager.getInstance(instanceId).hasSubscriber(actionName);
        res.put("isSubscribed", ret);
        JSONObject result = new JSONObject(res);
        context.sendJSONResponse(result.toString());
    }
}
