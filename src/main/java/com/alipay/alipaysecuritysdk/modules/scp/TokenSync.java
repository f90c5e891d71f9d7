package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import java.util.Map;

/** Copies an app name's current token into its local settings when it changed. */
public class TokenSync {
    public static void sync(Context context, String appName, String token, Map<String, ?> settings) {
        if (StringUtils.isNotEmpty(token) && !token.equals(settings.get("synced_token" + appName))) {
            LocalSettings.put(context, appName, "synced_token", token);
        }
    }
}
