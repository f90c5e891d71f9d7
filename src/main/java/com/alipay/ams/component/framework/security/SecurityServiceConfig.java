/*
 * Per-product security settings: the scene a product uses, and the SecurityConfig saved for a
 * product (in the app's private preferences) so a later start can initialise the SDK before the
 * payment session arrives.
 */
package com.alipay.ams.component.framework.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.SecurityConfig;
import unnamed.WebUtils;

public final class SecurityServiceConfig {
    public static final String PREFS = "AMS_SECURITY_CONFIG";

    /** The product code, followed by "_" and the product scene when there is one. */
    public static String getSceneByProductInfo(String productCode, String productScene) {
        return TextUtils.isEmpty(productScene) ? productCode : productCode + "_" + productScene;
    }

    public static SecurityConfig getInitParamByProductScene(Context context, String product) {
        return getInitParamByProductScene("default", context, product);
    }

    /** The settings saved for the product, or null when none were saved or they cannot be read. */
    public static SecurityConfig getInitParamByProductScene(String instanceId, Context context, String product) {
        try {
            String saved = prefs(context).getString(product, null);
            return TextUtils.isEmpty(saved) ? null : new SecurityConfig(new JSONObject(saved));
        } catch (Exception e) {
            WebUtils.logExceptionForApp(instanceId, "SecurityServiceConfig#get", e);
            return null;
        }
    }

    public static void saveInitParamByProductScene(Context context, String product, SecurityConfig config) {
        prefs(context).edit().putString(product, config.config.toString()).apply();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
