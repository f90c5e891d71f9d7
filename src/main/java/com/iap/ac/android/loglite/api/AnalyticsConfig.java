/*
 * Settings of the log-lite uploader: the app id and default upload URL, an upload URL per biz
 * type, the strategy (on/off, crash tracking, per-biz batch size), per-biz lists of event codes
 * not to send, and the package prefixes whose crashes are reported. The system property
 * "loglite.upload.url", when set, replaces every upload URL (runs here point it at a local
 * server).
 */
package com.iap.ac.android.loglite.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsConfig {
    public static volatile Context context;
    public static volatile String appId;
    public static volatile String defaultUploadUrl;
    public static volatile JSONObject strategy = new JSONObject();
    public static final Map<String, String> uploadUrls = new ConcurrentHashMap<String, String>();
    public static final Map<String, JSONArray> blackLists = new ConcurrentHashMap<String, JSONArray>();
    public static final List<String> crashWhiteList = new CopyOnWriteArrayList<String>();

    public static void init(Context context, String appId, String uploadUrl) {
        AnalyticsConfig.context = context.getApplicationContext();
        AnalyticsConfig.appId = appId;
        AnalyticsConfig.defaultUploadUrl = uploadUrl;
    }

    /** Applies a strategy JSON; with crashTrackEnable it installs the crash tracker. */
    public static void setStrategyConfig(String json) throws JSONException {
        strategy = new JSONObject(json);
        if (strategy.optBoolean("crashTrackEnable")) {
            CrashTracker.install();
        }
    }

    /** The intercept config's "blackList" array lists the event codes of bizType not to send. */
    public static void registerCustomSendLogDefaultInterceptConfig(String bizType, String json) {
        JSONArray list = null;
        try {
            list = new JSONObject(json).optJSONArray("blackList");
        } catch (JSONException e) {
            // not a config object: an empty blacklist
        }
        blackLists.put(bizType, list != null ? list : new JSONArray());
    }

    public static void addCrashWhiteList(String packagePrefix) {
        crashWhiteList.add(packagePrefix);
    }

    public static void registerBizTypeToUploadUrl(String bizType, String uploadUrl) {
        uploadUrls.put(bizType, uploadUrl);
    }

    public static String getUploadUrl(String bizType) {
        String override = System.getProperty("loglite.upload.url");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        String url = uploadUrls.get(bizType);
        return url != null ? url : defaultUploadUrl;
    }

    public static boolean isEnabled() {
        return strategy.optBoolean("enable", true);
    }

    /** How many logs of the biz are buffered before they are uploaded (1 when not set). */
    public static int getMaxLogCount(String bizName) {
        JSONObject settings = strategy.optJSONObject("bizSettings");
        JSONObject biz = settings == null ? null : settings.optJSONObject(bizName);
        return biz == null ? 1 : Math.max(1, biz.optInt("maxLogCount", 1));
    }

    public static boolean isBlocked(String bizType, String code) {
        JSONArray list = blackLists.get(bizType);
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                if (code.equals(list.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
