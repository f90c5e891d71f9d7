/*
 * Publishes one message on the bus of this plugin's instanceId and forwards each reply to the JS
 * caller; on the successful path busPublish sends nothing itself, and only the BusContext callback
 * responds.
 */
package com.alipay.plus.webview.bridge.plugin;

import android.content.Context;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.BusContext;
import unnamed.BusManager;
import unnamed.BusMessage;
import unnamed.JsApiCallback;

@JSPluginKeep()
public class BusPublishJSPluginImpl extends BusPublishJSPlugin {
    @Override
    @JSPluginAction
    public void busPublish(final JSPluginContext<BusPublishResult> context, BusPublishParams params, JsApiCallback jsapiCallback) throws Exception {
        final BusPublishResult result = new BusPublishResult();

        // A missing actionName answers at once with success false; data alone may be absent.
        if(params == null || params.actionName == null)  {
            result.success = false;
            context.sendObjectResponse(result);
            return;
        }

        // Past the guard actionName is non-null; data falls back to an empty string when null.
        String actionName = params != null && params.actionName != null ? params.actionName : "";
        String data = params != null && params.data != null ? params.data : "";
        // An Activity is preferred as the bus context's Context, with the application Context as
        // fallback.
        Context sendContext = context.getActivity() != null ? context.getActivity() : context.getAppContext();

        BusMessage message = new BusMessage(actionName, data);
        // Each onCallBack overwrites the same shared result and sends it again, so several replies
        // reach JS as several responses, each with removeAfterCall false.
        BusContext busContext = new BusContext(sendContext) {
            @Override
            public void onCallBack(BusMessage busMessage) {
                result.success = true;
                result.actionName = busMessage.actionName;
                result.data = busMessage.data;
                result.removeAfterCall = false;
                context.sendObjectResponse(result);
            }
        };

        BusManager.getInstance(this.instanceId).sendMessage(busContext, message);
    }
}
