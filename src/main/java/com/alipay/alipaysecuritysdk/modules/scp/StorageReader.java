/*
 * Converts an app name's device identity record to and from a JSON string kept in the
 * "vkeyid_profiles_v4" preference file under "key_deviceid_v4" plus the app name.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import org.json.JSONObject;

/** Reads an app name's stored v4 profile (JSON in "vkeyid_profiles_v4") back into a record. */
public class StorageReader {
    public static ApdidRecord readRecord(Context context, String appName) {
        // SharedPrefsHelper returns "" when the key is missing, which the empty check below turns
        // into null.
        String profile = SharedPrefsHelper.get(context, "vkeyid_profiles_v4", "key_deviceid_v4" + appName);
        if (StringUtils.isEmpty(profile)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(profile);
            ApdidRecord record = new ApdidRecord();
            // optString yields "" for absent keys, so a record read back never has null fields.
            record.apdid = object.optString("apdid");
            record.deviceInfoHash = object.optString("deviceInfoHash");
            record.timestamp = object.optString("timestamp");
            record.tid = object.optString("tid");
            record.utdid = object.optString("utdid");
            record.apdidToken = object.optString("apdidToken");
            return record;
        } catch (Exception e) {
            // Unparsable JSON is logged and treated the same as no profile, returning null.
            LogHolder.logService.e("SEC_SDK-apdid", "read v4 profile failed", e);
            return null;
        }
    }

    /** Writes a record as the app name's v4 profile. */
    static void writeRecord(Context context, String appName, ApdidRecord record) {
        try {
            JSONObject object = new JSONObject();
            // org.json drops a key whose value is null, so null fields are read back later as "".
            object.put("apdid", record.apdid);
            object.put("deviceInfoHash", record.deviceInfoHash);
            object.put("timestamp", record.timestamp);
            object.put("tid", record.tid);
            object.put("utdid", record.utdid);
            object.put("apdidToken", record.apdidToken);
            // Replaces the whole profile at once; TokenCache.persist calls this while holding the
            // StorageReader class lock.
            SharedPrefsHelper.put(context, "vkeyid_profiles_v4", "key_deviceid_v4" + appName, object.toString());
        } catch (Exception e) {
            LogHolder.logService.e("SEC_SDK-apdid", "write v4 profile failed", e);
        }
    }
}
