/*
 * Where the SDK talks to: the RPC gateway URL of an environment and region, the checkout web app
 * version chosen by the session's version config, and platform matching of config entries.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class FontCallback {

    /**
     * Gateway URL for an environment ("prod" or "pre") and a region such as "SG"; a missing
     * region means "SG".
     */
    public static String rpcUrl(String env, String region) {
        // The "ams.gateway.url" setting points every gateway call at another server (a local one here).
        String local = System.getProperty("ams.gateway.url");
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        String room = TextUtils.isEmpty(region) ? "sg" : region.toLowerCase(Locale.ROOT);
        String prefix = "pre".equals(env) ? "open-pre-" : "open-";
        return "https://" + prefix + room + ".gateway.example/api/open";
    }

    /**
     * Request host for an environment and the session's room; the same gateway as rpcUrl.
     */
    public static String resolveHost(String env, String room) {
        return rpcUrl(env, room);
    }

    /**
     * The web app version the version config names for this SDK version, or "" when it names
     * none. The config maps SDK versions to objects carrying targetWebVerison.
     */
    public static String findWebAppVersion(String appKey, String sceneName, String sdkVersion, JSONObject config) {
        JSONObject versionInfo = config.optJSONObject(sdkVersion);
        if (versionInfo == null) {
            return "";
        }
        return versionInfo.optString("targetWebVerison", "");
    }

    /**
     * True when a config entry's platform is empty (any platform) or names Android.
     */
    public static boolean isAndroidPlatform(String platform) {
        return TextUtils.isEmpty(platform) || platform.toLowerCase(Locale.ROOT).contains("android");
    }

    public static boolean isPlatformMatch(String platform) {
        return isAndroidPlatform(platform);
    }
}
