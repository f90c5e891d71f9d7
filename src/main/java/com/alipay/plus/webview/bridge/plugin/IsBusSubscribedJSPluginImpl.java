/*
 * Reports whether the bus of this plugin's instanceId has a subscriber for one action name,
 * answering in a single response.
 */
package com.alipay.plus.webview.bridge.plugin;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.BusManager;
import unnamed.JsApiCallback;

@JSPluginKeep()
public class IsBusSubscribedJSPluginImpl extends IsBusSubscribedJSPlugin {
    @Override
    @JSPluginAction
    public void isBusSubscribed(JSPluginContext<IsBusSubscribedResult> context, IsBusSubscribedParams params, JsApiCallback jsapiCallback) throws Exception {
        IsBusSubscribedResult result = new IsBusSubscribedResult();

        // A missing actionName gives success false with actionName left null.
        if(params == null || params.actionName == null)  {
            result.success = false;
            result.isSubscribed = false;
            context.sendObjectResponse(result);
            return;
        }

        String actionName = params.actionName;
        result.success = true;
        result.actionName = actionName;
        // Only the bus for this.instanceId is queried, so subscribers registered under another
        // instance id are not seen.
        result.isSubscribed = (BusManager.getInstance(this.instanceId).hasSubscriber(actionName));

        context.sendObjectResponse(result);
    }
}
