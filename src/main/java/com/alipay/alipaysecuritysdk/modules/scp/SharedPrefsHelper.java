package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

/** Reads and writes one string of one of the SDK's preference files. */
public class SharedPrefsHelper {
    public static String get(Context context, String file, String key) {
        return context.getSharedPreferences(StringUtils.prefsName(file), 0).getString(key, "");
    }

    public static void put(Context context, String file, String key, String value) {
        context.getSharedPreferences(StringUtils.prefsName(file), 0).edit().putString(key, value).commit();
    }
}
