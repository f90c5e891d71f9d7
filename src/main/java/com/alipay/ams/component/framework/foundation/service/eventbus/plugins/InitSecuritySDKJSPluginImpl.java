/*
 * Answers the initSecuritySDK JS call by looking up the SecurityService registered for this
 * instance and asking it to initialize with the stored payment context. When an app context
 * exists, the reply comes from the service's callback; otherwise it is sent at once with success
 * false.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import com.alipay.ams.component.framework.external.foundation.service.security.SecurityService;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import unnamed.ConfigChange;
import unnamed.JsApiCallback;
import unnamed.Logger;
import unnamed.ResultCallback;
import unnamed.ServiceLocator;
import unnamed.WebUtils;

@JSPluginKeep
public class InitSecuritySDKJSPluginImpl extends InitSecuritySDKJSPlugin {

    private final String instanceId;
    private final ConfigChange paymentContext;

    public InitSecuritySDKJSPluginImpl(String instanceId, ConfigChange paymentContext) {
        this.instanceId = instanceId;
        this.paymentContext = paymentContext;
    }

    @Override
    @JSPluginAction
    public void initSecuritySDK(final JSPluginContext<InitSecuritySDKResult> mixContext, InitSecuritySDKParams param, JsApiCallback jsApiCallback) throws Exception {
        SecurityService securityService = ServiceLocator.forInstance(instanceId).getService(SecurityService.class, SecurityService.TAG);
        final InitSecuritySDKResult result = new InitSecuritySDKResult();
        ConfigChange context = this.paymentContext;
        // WebUtils.appContext is a precondition here; when it is null, the security service is
        // never called.
        if (WebUtils.appContext != null) {
            securityService.initSecurity(context, new ResultCallback<Boolean>() {
                @Override
                public void callback(Boolean res) {
                    try {
                        result.success = res;
                        mixContext.sendObjectResponse(result);
                    } catch (Exception e) {
                        Logger.info("InitSecuritySDKJSPluginImpl", "initSecurity callback error: " + e.getMessage());
                    }
                }
            });
        } else {
            result.success = false;
            mixContext.sendObjectResponse(result);
        }
    }
}
