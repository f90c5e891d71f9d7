/*
 * Declares the JS action through which web content reports the outcome of a payment submission.
 * Its parameters are the status, an optional error map and two flags, and its reply is a success
 * flag. The params can render themselves as a JSON string to be passed on.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import java.util.Map;

import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.JsApiCallback;
import unnamed.Logger;

@JSPluginKeep
public abstract class OnSubmitPayCallbackJSPlugin extends JSPlugin {

    public static class OnSubmitPayCallbackParams {
        public String status;
        public Map<String, Object> error;
        public boolean isExposed;
        public boolean userCanceled3D;

        /**
         * Builds a JSON copy of the params with error nested as a JSON string. If any put fails,
         * the exception is logged and the partly filled object is still returned.
         */
        private JSONObject toJSONObject() {
            JSONObject result = new JSONObject();
            try {
                result.put("status", status);
                result.put("error", CommonUtils.mapToJson(error).toString());
                result.put("isExposed", isExposed);
                result.put("userCanceled3D", userCanceled3D);
            } catch (Exception e) {
                Logger.error("OnSubmitPayCallbackJSPlugin", "toJSONObject", e);
            }
            return result;
        }

        @Override
        public String toString() {
            return toJSONObject().toString();
        }
    }

    public static class OnSubmitPayCallbackResult {
        public boolean success;
    }

    public abstract void onSubmitPayCallback(final JSPluginContext<OnSubmitPayCallbackResult> mixContext, OnSubmitPayCallbackParams param, JsApiCallback jsApiCallback) throws Exception;

}
