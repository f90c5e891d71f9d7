/*
 * Stateless string, hashing and preference helpers, plus two that keep state: the utdid, made once
 * and stored in preferences, and a process-wide set of handed-out tokens.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alipay.alipaysecuritysdk.api.service.RpcService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** String, preference-name, device-id and RPC helpers of the security SDK. */
public class StringUtils {
    /**
     * Concurrent set, so track can be called from several threads; duplicates collapse into one
     * entry.
     */
    private static final Set<String> seenTokens = ConcurrentHashMap.newKeySet();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Requires a non-null string; an empty string does not match, because the pattern needs at
     * least one character.
     */
    public static boolean isHex(String s) {
        return s.matches("[0-9a-fA-F]+");
    }

    public static String get(Map<String, String> map, String key) {
        return map == null ? null : map.get(key);
    }

    /** Name of the preference file the SDK keeps under the given name. */
    public static String prefsName(String name) {
        // Every SDK file gets the "apsec_" prefix, e.g. "vkeyid_settings" becomes
        // "apsec_vkeyid_settings".
        return "apsec_" + name;
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns 32 lowercase hex characters: each of the 16 digest bytes prints as two digits, and a
     * negative byte such as -1 prints as "ff".
     */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, comes out as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** The device's utdid: 24 characters made once per install and kept in preferences. */
    public static synchronized String getUtdid(Context context) {
        // Stored under the plain key "utdid" with no app name, so every app name in the process
        // shares one value.
        String utdid = SharedPrefsHelper.get(context, "vkeyid_settings", "utdid");
        if (isEmpty(utdid)) {
            // 18 bytes encode to exactly 24 Base64 characters with no padding; URL_SAFE uses '-'
            // and '_' instead of '+' and '/'.
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            // The method is synchronized, so two first calls cannot each create and store a
            // different value.
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            SharedPrefsHelper.put(context, "vkeyid_settings", "utdid", utdid);
        }
        return utdid;
    }

    /** The app key from the app's manifest meta-data "appkey", or "". */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("appkey") != null) {
                // String.valueOf turns a numeric meta-data value into its text form.
                return String.valueOf(info.metaData.get("appkey"));
            }
        } catch (Exception e) {
            // A lookup failure is logged and falls through to the empty default.
            LogHolder.logService.e("SEC_SDK-tool", e);
        }
        return "";
    }

    /** Puts "" in every text field of the request left null. */
    public static void fillDefaults(DeviceRpcRequest request) {
        if (request.os == null) request.os = "";
        if (request.apdid == null) request.apdid = "";
        if (request.priApdid == null) request.priApdid = "";
        if (request.token == null) request.token = "";
        if (request.umidToken == null) request.umidToken = "";
        if (request.dynamicKey == null) request.dynamicKey = "";
        if (request.rpcVersion == null) request.rpcVersion = "";
        if (request.lastTime == null) request.lastTime = "";
    }

    /** Sends the device data through the app name's RPC service. */
    public static DeviceRpcResponse sendRequest(Context context, String appName, DeviceRpcRequest request) {
        // The service is looked up per call for the given app name, not cached.
        RpcService rpcService = (RpcService) ServiceManager.getService(appName, ServiceManager.TYPE_SERVICE_RPC);
        return rpcService.updateStaticData(request);
    }

    /** The tokens this process has handed out. */
    public static Set<String> tracker() {
        return seenTokens;
    }

    public static void track(Set<String> tracker, String token) {
        // Null or empty tokens are ignored.
        if (isNotEmpty(token)) {
            tracker.add(token);
        }
    }
}
