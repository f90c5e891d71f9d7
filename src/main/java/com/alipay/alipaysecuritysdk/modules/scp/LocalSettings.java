/*
 * Keeps per-app settings in one shared preference file by suffixing each key with the app name, so
 * several app names can share the file without colliding.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import java.util.Map;

/** Per-app settings, stored as key + app name in the "vkeyid_settings" preference file. */
public class LocalSettings {
    private static final String FILE = "vkeyid_settings";

    /**
     * Reads the key+appName entry; for key "update_time_interval" and app "x" it reads
     * "update_time_intervalx", and returns "" when nothing is stored.
     */
    public static String get(Context context, String appName, String key) {
        return SharedPrefsHelper.get(context, FILE, key + appName);
    }

    public static void put(Context context, String appName, String key, String value) {
        SharedPrefsHelper.put(context, FILE, key + appName, value);
    }

    /**
     * Returns every entry of the file with keys already suffixed, so callers must look up
     * key+appName, as TokenSync does with "synced_token".
     */
    public static Map<String, ?> load(Context context) {
        return context.getSharedPreferences(StringUtils.prefsName(FILE), 0).getAll();
    }
}
