/*
 * Handles the payment-result report from web content. It converts the error map into an ErrorInfo,
 * passes status, error, flags and the params' JSON text to CodeValidator.reportResult, and replies
 * with a success flag.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import java.util.Map;

import unnamed.CodeValidator;
import unnamed.ConfigContext;
import unnamed.ErrorInfo;
import unnamed.JsApiCallback;

@JSPluginKeep
public class OnSubmitPayCallbackJSPluginImpl extends OnSubmitPayCallbackJSPlugin {

    private final String instanceId;
    private final ConfigContext configuration;

    public OnSubmitPayCallbackJSPluginImpl(String instanceId, ConfigContext configuration) {
        this.instanceId = instanceId;
        this.configuration = configuration;
    }

    @Override
    @JSPluginAction
    public void onSubmitPayCallback(final JSPluginContext<OnSubmitPayCallbackResult> mixContext,
                                    OnSubmitPayCallbackParams param, JsApiCallback jsApiCallback) throws Exception {
        OnSubmitPayCallbackResult result = new OnSubmitPayCallbackResult();
        // Defaults to true: only an exposed report replaces it with the validator's answer, and a
        // null param replies true without validation.
        result.success = true;
        if (param != null) {
            ErrorInfo error = null;
            try {
                Map<String, Object> errMap = param.error;
                if (errMap != null) {
                    // Each field is cast to String, so a non-string value throws
                    // ClassCastException, which the catch swallows, leaving error null; a missing
                    // key only yields a null field.
                    error = new ErrorInfo((String) (errMap.get("code")), (String) (errMap.get("message")), (String) (errMap.get("traceId")), (String) (errMap.get("context")));
                }
            } catch (Exception e) {
                // a malformed error map leaves the error unset
            }
            boolean validation = CodeValidator.reportResult(configuration, param.status, error, instanceId, param.isExposed, param.toString());
            if (param.isExposed) {
                result.success = validation;
            }
        }
        mixContext.sendObjectResponse(result);
    }
}
