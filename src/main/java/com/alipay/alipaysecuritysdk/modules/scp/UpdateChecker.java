package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import java.util.Map;

/**
 * Tells whether the device data must be sent again: no stored apdid or token, changed device or
 * user data, a reboot since the last init, or the update interval (ms, from the server) passed.
 */
public class UpdateChecker {
    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public boolean needsUpdate(Map<String, String> initData, String appName) {
        ApdidRecord record = TokenCache.cache.get(appName);
        if (record == null || StringUtils.isEmpty(record.apdid)
                || StringUtils.isEmpty(SdkEnvironment.getInstance().apdidProvider.getLocalToken(appName))) {
            return true;
        }
        if (!StringUtils.isSame(record.deviceInfoHash, DeviceInfoCache.getHash(context, appName, initData))) {
            return true;
        }
        String bootTime = LocalSettings.get(context, appName, "last_machine_boot_time");
        if (StringUtils.isNotEmpty(bootTime) && Math.abs(Long.parseLong(bootTime) - BootTimeUtil.getBootTime()) > 60) {
            return true;
        }
        String savedAt = SharedPrefsHelper.get(context, "vkeyid_settings", "vkey_valid" + appName);
        String interval = LocalSettings.get(context, appName, "update_time_interval");
        return StringUtils.isNotEmpty(savedAt) && StringUtils.isNotEmpty(interval)
                && System.currentTimeMillis() - Long.parseLong(savedAt) > Long.parseLong(interval);
    }
}
