/*
 * Small helpers for the SCP framework: resolving the work directory, string checks, config access,
 * preference writes, and a blocking HTTP POST for the device config. The request body is the
 * request object turned into a JSON map with the scene added. Any failure along that path is
 * logged and returned as null, so callers only need to test for null.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceConfigResult;
import com.alipay.alipaysecuritysdk.common.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Helpers of the SCP framework: work directory, strings, config data, preferences and the
 * device-config request, posted as JSON to the URL of the system property "apsec.config.url".
 */
public class ScpUtils {
    /** The holder's work directory, created when missing; null when none is set or it can't be made. */
    public static String getWorkDir() {
        // The directory comes from the process-wide SdkContextHolder, so it must be set there
        // before this is called.
        String dir = SdkContextHolder.getInstance().workDir;
        if (isEmpty(dir)) {
            return null;
        }
        File file = new File(dir);
        // An existing directory skips mkdirs; if the path exists as a plain file, mkdirs fails and
        // null is returned.
        if (!file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return StringUtils.isSame(a, b);
    }

    public static Map<String, String> getConfig() {
        return ConfigManager.configData;
    }

    public static String formatConfig(Map<String, String> config) {
        return JSON.toJSONString(config);
    }

    public static void writePreference(Context context, String file, String key, String value) {
        SharedPrefsHelper.put(context, file, key, value);
    }

    /** Posts {scene, os, apdid, deviceDataMap}; null when no URL is set or the request fails. */
    public static DeviceConfigResult requestDeviceConfig(Context context, String scene, DeviceConfigRequest request) {
        // With the property unset the default "" is used, so no request is made and null comes
        // back.
        String url = System.getProperty("apsec.config.url", "");
        if (isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            // fastjson returns a JSONObject here, which is a Map; putting "scene" overrides any
            // scene field coming from the request.
            Map<String, Object> body = (Map<String, Object>) JSON.toJSON(request);
            body.put("scene", scene);
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to connect, 20 s to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
            }
            // Any status outside 200–299 is rejected: 204 passes, while 304 or 404 give null.
            if (conn.getResponseCode() / 100 != 2) {
                SdkLog.logger.e("SEC_SDK-scp", "device config http status " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; the bytes are collected
                // first and decoded as UTF-8 only once the whole answer has arrived.
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return JSON.parseObject(answer.toString("UTF-8"), DeviceConfigResult.class);
        } catch (Exception e) {
            SdkLog.logger.e("SEC_SDK-scp", "device config request failed", e);
            return null;
        } finally {
            // The connection is released on every path, including early returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
