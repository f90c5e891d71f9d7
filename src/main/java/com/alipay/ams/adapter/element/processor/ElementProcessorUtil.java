/*
 * Builds the parameters a checkout element receives and runs the payment session query behind it.
 * buildResultParams merges a query result, merchant configuration, appearance, screen metrics and
 * device details into one JSONObject. queryPaymentAsync hands the checkout parameters, the
 * instance's log service and a callback to a QueryPaymentTask on the EventDispatcher.
 * queryPaymentSession sends a query through the instance's request service and reports a
 * QueryResult or an exception to a TaskCallback. attachSecurityInfo adds device and security
 * fields to an env-info object, and all service lookups go through the ServiceLocator for the
 * parameters' instanceId.
 */
package com.alipay.ams.adapter.element.processor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.ams.component.framework.external.foundation.service.security.SecurityService;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AMSPaymentSessionData;
import unnamed.AnalyticsLogService;
import unnamed.ColorMath;
import unnamed.CommonUtils;
import unnamed.ConfigChange;
import unnamed.ConfigContext;
import unnamed.ConfigLookup;
import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.NetworkRequestService;
import unnamed.ProductSessionController;
import unnamed.QueryPaymentTask;
import unnamed.QueryResult;
import unnamed.ServiceLocator;
import unnamed.TaskCallback;
import unnamed.TaskCompletionHolder;
import unnamed.TrackEvent;
import unnamed.TypedWrapper;
import unnamed.WebUtils;

public abstract class ElementProcessorUtil {
    public static JSONObject buildResultParams(final Context context, final ConfigChange checkoutParams, final QueryResult queryResult) throws JSONException {
        // The context must be an Activity, because the screen and orientation helpers below take
        // one; any other context throws ClassCastException.
        final Activity activity = (Activity) context;
        final JSONObject returnedParams = new JSONObject();
        returnedParams.put("queryResult", queryResult.data);
        returnedParams.put("isLandscapeOrientation", CommonUtils.isLandscape(activity));
        final ConfigContext merchantConfiguration = checkoutParams.configuration;
        final String merchantAppointParamString = merchantConfiguration.getValue("merchantAppointParam");
        JSONObject merchantAppointParam = null;
        // An empty or malformed merchantAppointParam is at most logged, and the key is left out of
        // the result rather than failing the build.
        if (!TextUtils.isEmpty(merchantAppointParamString)) {
            try {
                merchantAppointParam = new JSONObject(merchantAppointParamString);
            } catch (JSONException e) {
                WebUtils.logException("MerchantConfig#getMerchantAppointParam", e);
            }
        }
        if (merchantAppointParam != null) {
            returnedParams.put("merchantAppointParam", merchantAppointParam);
        }
        final TypedWrapper appearanceWrapper = checkoutParams.appearance;
        if (appearanceWrapper != null) {
            // The appearance comes from the wrapped holder's result, which must be a JSONObject. A
            // missing wrapper or holder leaves the key out.
            final TaskCompletionHolder sessionTaskResultHolder = (TaskCompletionHolder) appearanceWrapper.delegate;
            if (sessionTaskResultHolder != null) {
                returnedParams.put("appearance", (JSONObject) sessionTaskResultHolder.result);
            }
        }
        final String notRedirectAfterCompleteString = merchantConfiguration.getValue("notRedirectAfterComplete");
        boolean notRedirectAfterComplete;
        try {
            // parseBoolean yields true only for "true" in any case; null, empty or any other text
            // gives false, so a missing setting means redirect "always" below.
            notRedirectAfterComplete = Boolean.parseBoolean(notRedirectAfterCompleteString);
        }
        catch (Exception e) {
            WebUtils.logError("ElementProcessorUtil", "optionParam: redirectParam error");
            notRedirectAfterComplete = false;
        }
        returnedParams.put("notRedirectAfterComplete", notRedirectAfterComplete);
        returnedParams.put("paymentSessionData", checkoutParams.sessionString);
        // Uses the full screen height when ColorMath.useFullHeight holds; otherwise it uses the
        // width in landscape and the height in portrait. With a landscape width of 780 dp and
        // height of 360 dp the value is 780, or 360 when full height applies.
        returnedParams.put("heightOfVisible", ColorMath.useFullHeight(activity) ? CommonUtils.getScreenHeightDp(activity) : (CommonUtils.isLandscape(activity) ? CommonUtils.getScreenWidthDp(activity) : CommonUtils.getScreenHeightDp(activity)));
        returnedParams.put("screenDensity", CommonUtils.getDensity(activity));
        // fullScreen mirrors the landscape check, as does the choice of the full-popup sdkScheme
        // below.
        returnedParams.put("fullScreen", CommonUtils.isLandscape(activity));
        final JSONObject envInfo = new JSONObject();
        envInfo.put("deviceBrand", Build.BRAND);
        envInfo.put("deviceModel", Build.MODEL);
        envInfo.put("screenWidth", CommonUtils.getScreenWidth(activity));
        envInfo.put("screenHeight", CommonUtils.getScreenHeight(activity));
        returnedParams.put("envInfo", envInfo);
        returnedParams.put("sessionResult", checkoutParams.sessionData.rawResponse);
        returnedParams.put("sdkScheme", CommonUtils.isLandscape(activity) ? "alipaycontainerfullpopup://antom.webview.com/path" : "alipaycontainerpopup://antom.webview.com/path");
        returnedParams.put("appPackage", activity.getPackageName());
        final ProductSessionController productSessionController = ProductSessionController.getInstance();
        // The shared controller's holder must be a ConcurrentHashMap; it is copied into a HashMap
        // snapshot before being turned into JSON.
        final HashMap logMetaData = new HashMap<>((ConcurrentHashMap) productSessionController.holder);
        returnedParams.put("logMetaData", new JSONObject(logMetaData));
        // An empty or missing paymentFlow falls back to "automatic".
        final String paymentFlow = !TextUtils.isEmpty((CharSequence) merchantConfiguration.getValue("paymentFlow")) ? merchantConfiguration.getValue("paymentFlow") : "automatic";
        returnedParams.put("paymentFlow", paymentFlow);
        // notRedirectAfterComplete true gives "if_required"; false gives "always".
        returnedParams.put("redirect", notRedirectAfterComplete ? "if_required" : "always");
        return returnedParams;
    }

    public static void queryPaymentAsync(final Context context, final ConfigChange checkoutParams, final QueryTaskCallback callback) {
        final ServiceLocator serviceLocator = ServiceLocator.getInstance(checkoutParams.instanceId);
        final AnalyticsLogService logService = (AnalyticsLogService) serviceLocator.getService(AnalyticsLogService.class, "LogService");
        EventDispatcher.execute(new QueryPaymentTask(checkoutParams, logService, context, callback, (byte) 1));
    }

    /**
     * Queries the payment session status and passes the result to the callback.
     */
    public static void queryPaymentSession(final ConfigChange checkoutParams, final AnalyticsLogService analyticsService, final Context context, final TaskCallback callback) {
        // Every failure falls to the catch below, which tracks the message and calls onException;
        // success always ends in callback. This covers the explicit throw for a null sessionUrl, a
        // null response and a missing service.
        try {
            final AMSPaymentSessionData paymentSessionData = checkoutParams.sessionData;
            final ConfigContext merchantConfiguration = checkoutParams.configuration;
            if (paymentSessionData.sessionUrl == null) {
                throw new Exception("Payment session data is null");
            } else {
                // Analytics events mark the start here and, further down, the successful end of
                // the query.
                analyticsService.logEvent("a3753.b101271.c388193.d512437", null);
                boolean redirect = false;
                JSONObject paymentSessionConfig = null;
                // The session config is sent only when both the payment session and its config are
                // present.
                if (paymentSessionData.paymentSession != null && paymentSessionData.getPaymentConfig() != null) {
                    paymentSessionConfig = paymentSessionData.getPaymentConfig().sessionConfig;
                }
                final NetworkRequestService requestService = (NetworkRequestService) ServiceLocator.getInstance(checkoutParams.instanceId).getService(NetworkRequestService.class, "RequestService");
                // A fresh controller with its own empty holder carries the action name for this
                // request, separate from the shared instance used in buildResultParams.
                final ProductSessionController productSessionController = new ProductSessionController((byte) 27, false);
                productSessionController.holder = new HashMap<>();
                productSessionController.payload = "com.ipay.iexpcashier.sdkAction.query";
                final JSONObject jsMessage = new JSONObject();
                if (paymentSessionConfig != null) {
                    jsMessage.put("paymentsessionConfig", (Object) paymentSessionConfig);
                }
                final String merchantAppointParamString = merchantConfiguration.getValue("merchantAppointParam");
                JSONObject merchantAppointParam = null;
                if (!TextUtils.isEmpty(merchantAppointParamString)) {
                    try {
                        merchantAppointParam = new JSONObject(merchantAppointParamString);
                    } catch (JSONException e) {
                        WebUtils.logException("MerchantConfig#getMerchantAppointParam", e);
                    }
                }
                if (merchantAppointParam != null) {
                    jsMessage.put("merchantAppointParam", (Object) merchantAppointParam);
                }
                final String notRedirectAfterCompleteString = merchantConfiguration.getValue("notRedirectAfterComplete");
                // redirect holds the parsed notRedirectAfterComplete setting and stays false when
                // that setting is empty.
                if (!TextUtils.isEmpty(notRedirectAfterCompleteString)) {
                    try {
                        redirect = Boolean.parseBoolean(notRedirectAfterCompleteString);
                    } catch (Exception e) {
                        WebUtils.logError("ElementProcessorUtil", "optionParam: redirectParam error");
                    }
                }
                jsMessage.put("notRedirectAfterComplete", redirect);
                jsMessage.put("paymentSessionData", (Object) paymentSessionData.rawResponse);
                final JSONObject extParams = new JSONObject();
                extParams.put("refUrl", (Object) context.getPackageName());
                jsMessage.put("extParams", (Object) extParams);
                // Missing env info falls back to an empty object, so attachSecurityInfo always has
                // one to fill.
                JSONObject envInfo = ConfigLookup.getEnvInfo(context, checkoutParams.instanceId);
                if (envInfo == null) {
                    envInfo = new JSONObject();
                }
                attachSecurityInfo(checkoutParams, envInfo);
                jsMessage.put("envInfo", (Object) envInfo);
                // A null response makes toString throw, which the outer catch reports through
                // onException.
                final JSONObject request = requestService.request(jsMessage, productSessionController);
                new HashMap<String, String>();
                final String responseString = request.toString();
                new HashMap<String, String>();
                new HashMap<String, String>();
                JSONObject jsonObject = null;
                // The response is reparsed from its text. If that fails, an empty object is used,
                // so the callback still receives a QueryResult.
                try {
                    jsonObject = new JSONObject(responseString);
                } catch (Exception ex) {
                    jsonObject = new JSONObject();
                }
                analyticsService.logEvent("a3753.b101271.c388193.d512371", null);
                callback.callback(new QueryResult(jsonObject));
            }
        } catch (Exception exception) {
            // The exception message is sent as the errorReason parameter before the callback is
            // told of the failure.
            final TrackEvent event = TrackEvent.create("a3753.b101271.c388188.d512343");
            event.addParam(exception.getMessage(), "errorReason");
            event.send();
            callback.onException(exception);
        }
    }

    /**
     * Fills deviceId, securityCode and gaid on the given object from the instance's
     * SecurityService. A null or empty value is written as "", so all three keys are always
     * present. Lookup failures before the try propagate to the caller.
     */
    public static void attachSecurityInfo(final ConfigChange params, final JSONObject jsonObject) {
        final SecurityService service = (SecurityService) ServiceLocator.getInstance(params.instanceId).getService(SecurityService.class, SecurityService.TAG);
        final String apdIdToken = service.tryGetApdIdToken(params);
        final String securityCode = service.tryGetSecurityCode(params);
        final String gaid = service.tryGetGaid(params);
        try {
            if (TextUtils.isEmpty(apdIdToken)) {
                jsonObject.put("deviceId", "");
            } else {
                jsonObject.put("deviceId", apdIdToken);
            }
            if (TextUtils.isEmpty(securityCode)) {
                jsonObject.put("securityCode", "");
            } else {
                jsonObject.put("securityCode", securityCode);
            }
            if (TextUtils.isEmpty(gaid)) {
                jsonObject.put("gaid", "");
            } else {
                jsonObject.put("gaid", gaid);
            }
        } catch (JSONException e) {
            // A JSONException is logged, and the keys written so far stay on the object.
            Logger.logThrowable("ElementProcessorUtil", e);
        }
    }
}
