package com.alipay.alipaysecuritysdk.common.config;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.scp.StringUtils;

import java.util.HashMap;
import java.util.Map;

/** The SCP config data handed to the native framework: what the "si_pref" preferences hold (saved device configs). */
public class ConfigManager {
    public static volatile Map<String, String> configData = new HashMap<String, String>();

    public static void initConfigData(Context context) {
        Map<String, String> data = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : context.getSharedPreferences(StringUtils.prefsName("si_pref"), 0).getAll().entrySet()) {
            data.put(e.getKey(), String.valueOf(e.getValue()));
        }
        configData = data;
    }
}
