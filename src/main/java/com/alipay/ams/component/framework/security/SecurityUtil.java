/*
 * Reads the device values the security service reports: the Google advertising id (GAID), through
 * Google Play services when the app has its ads-identifier library, and the security code, the
 * client key of the security SDK's token result. Also builds the APDID token JSON for the page.
 */
package com.alipay.ams.component.framework.security;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APSecuritySdk;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebUtils;

public final class SecurityUtil {
    public interface ParamCallback {
        void onFailed(String message);

        void onSuccess(String value);
    }

    public static String getApdidTokenJson(String instanceId, String apdidToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("apdidToken", apdidToken == null ? "" : apdidToken);
        } catch (JSONException e) {
            WebUtils.logExceptionForApp(instanceId, "SecurityUtil.getApdidTokenJson", e);
        }
        return json.toString();
    }

    /** Asks Google Play services on a thread of its own, since it may not be asked on the main thread. */
    public static void getAdidCode(final String instanceId, final Context context, final ParamCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String gaid;
                try {
                    Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
                    gaid = (String) info.getClass().getMethod("getId").invoke(info);
                } catch (Throwable e) {
                    callback.onFailed("getAdvertisingIdInfo failed: " + e);
                    return;
                }
                callback.onSuccess(gaid);
            }
        }, "SecurityUtil-gaid").start();
    }

    public static void getSecurityCode(String instanceId, ParamCallback callback) {
        TokenResult tokenResult = APSecuritySdk.getInstance().getTokenResult();
        if (tokenResult == null || TextUtils.isEmpty(tokenResult.clientKey)) {
            callback.onFailed("security code unavailable");
        } else {
            callback.onSuccess(tokenResult.clientKey);
        }
    }
}
