/*
 * Stores web-supplied data under its key in the map returned by
 * GetGlobalDataJSPluginImpl.getGlobalDataMap, replying with whether it was stored.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import android.text.TextUtils;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.JsApiCallback;

@JSPluginKeep
public class SetGlobalDataJSPluginImpl extends SetGlobalDataJSPlugin {

    @Override
    @JSPluginAction
    public void setGlobalData(final JSPluginContext<SetGlobalDataResult> mixContext, SetGlobalDataParams param, JsApiCallback jsApiCallback) throws Exception {
        SetGlobalDataResult result = new SetGlobalDataResult();
        String dataKey = param.dataKey;
        String data = param.data;

        // An empty or null key is rejected with success false before the map is touched.
        if (TextUtils.isEmpty(dataKey)) {
            result.success = false;
            mixContext.sendObjectResponse(result);
            return;
        }
        GetGlobalDataJSPluginImpl.getGlobalDataMap().put(dataKey, data);
        result.success = true;
        mixContext.sendObjectResponse(result);
    }
}
