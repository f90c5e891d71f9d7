/*
 * Lookups in the merchant configuration and general checks: boolean options, null checks,
 * equality, JSON parsing into a model class, and the device environment sent with requests.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLookup {
    /**
     * Locale of the last configuration a request service was updated with; null until then.
     */
    public static String locale;

    /**
     * True when the option key is set to "true", ignoring case.
     */
    public static boolean isEnabled(ConfigContext config, String key) {
        return config != null && Boolean.parseBoolean(config.getOption(key));
    }

    public static boolean getBoolean(ConfigContext config, String key) {
        return isEnabled(config, key);
    }

    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static Object checkNotNull(Object value, String message) {
        return requireNonNull(value, message);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean matches(Object first, Object second) {
        return areEqual(first, second);
    }

    public static <T> T parse(Class<T> type, String json) {
        return JSON.parseObject(json, type);
    }

    /**
     * The device and app environment of a request.
     */
    public static JSONObject getEnvInfo(Context context, String instanceId) {
        try {
            JSONObject envInfo = new JSONObject();
            envInfo.put("osType", "android");
            envInfo.put("osVersion", Build.VERSION.RELEASE);
            envInfo.put("deviceBrand", Build.BRAND);
            envInfo.put("deviceModel", Build.MODEL);
            envInfo.put("locale", locale != null ? locale : Locale.getDefault().toString());
            envInfo.put("appPackage", context.getPackageName());
            envInfo.put("sdkVersion", BehaviorTracker.sdkVersion);
            envInfo.put("instanceId", instanceId);
            return envInfo;
        } catch (JSONException e) {
            WebUtils.logExceptionForApp(instanceId, "getEnvInfo", e);
            return null;
        }
    }
}
