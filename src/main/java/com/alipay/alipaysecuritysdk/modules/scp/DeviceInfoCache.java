package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device data sent with the device RPC, collected once per app name: the simple device info,
 * the Android id and the caller's init data. getHash digests the parts that identify the device
 * and user, to tell when they changed.
 */
public class DeviceInfoCache {
    public static final Map<String, Map<String, String>> cache = new ConcurrentHashMap<String, Map<String, String>>();

    public static void collect(Context context, String appName, Map<String, String> initData) {
        Map<String, String> data = identity(context, initData);
        if (initData != null) {
            for (Map.Entry<String, String> e : initData.entrySet()) {
                if (StringUtils.isNotEmpty(e.getValue())) {
                    data.put(e.getKey(), e.getValue());
                }
            }
        }
        cache.put(appName, data);
    }

    public static String getHash(Context context, String appName, Map<String, String> initData) {
        return StringUtils.md5(JSON.toJSONString(identity(context, initData)));
    }

    private static Map<String, String> identity(Context context, Map<String, String> initData) {
        Map<String, String> data = new TreeMap<String, String>(SdkEnvironment.getInstance().apdidProvider.getSimpleDeviceInfo(context));
        data.put("AD1", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        for (String key : new String[] {"utdid", "tid", "userId"}) {
            String value = StringUtils.get(initData, key);
            if (StringUtils.isNotEmpty(value)) {
                data.put(key, value);
            }
        }
        return data;
    }
}
