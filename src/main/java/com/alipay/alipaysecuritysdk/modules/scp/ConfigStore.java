package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's result data per app name, kept in memory and in the "vkeyid_config" preference file. */
public class ConfigStore {
    public final Map<String, String> configs = new ConcurrentHashMap<String, String>();
    private long loadedAt;

    /** Reloads the stored configs when the memory copy is older than maxAgeMs. */
    public synchronized void load(long maxAgeMs) {
        Context context = SdkEnvironment.getInstance().getContext();
        if (context == null || System.currentTimeMillis() - loadedAt < maxAgeMs) {
            return;
        }
        for (Map.Entry<String, ?> e : context.getSharedPreferences(StringUtils.prefsName("vkeyid_config"), 0).getAll().entrySet()) {
            configs.put(e.getKey(), String.valueOf(e.getValue()));
        }
        loadedAt = System.currentTimeMillis();
    }

    public synchronized void save(String appName, String json) {
        configs.put(appName, json);
        SharedPrefsHelper.put(SdkEnvironment.getInstance().getContext(), "vkeyid_config", appName, json);
    }
}
