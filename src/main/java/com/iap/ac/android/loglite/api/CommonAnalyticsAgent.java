/*
 * Buffers the logs of one biz name and uploads them to the biz type's upload URL once the
 * strategy's batch size is reached or on flushLogs. Each upload is one POST of JSON:
 * {"appId", "sessionId", "logs": [{"type", "code", "bizType", "time", "params"}]}. Logs of a
 * blocked code, or sent while the strategy is off, are dropped.
 */
package com.iap.ac.android.loglite.api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One agent per biz name, shared through agents; the batch size comes from the strategy for this
 * biz name, not for each log's bizType.
 */
public final class CommonAnalyticsAgent {
    public static final String TAG = "LogLite";
    public static final Map<String, CommonAnalyticsAgent> agents = new ConcurrentHashMap<String, CommonAnalyticsAgent>();
    /**
     * A single thread runs every flush, so the uploads of all agents go out one at a time, in the
     * order they were queued.
     */
    public static final ExecutorService uploader = Executors.newSingleThreadExecutor();
    /**
     * Shared by every agent: refreshLogSessionId on any agent changes the id for all later
     * uploads, since upload reads it when it builds each body.
     */
    public static volatile String sessionId = UUID.randomUUID().toString();

    public final String bizName;
    public final List<JSONObject> buffer = new ArrayList<JSONObject>();

    public CommonAnalyticsAgent(String bizName) {
        this.bizName = bizName;
    }

    public static CommonAnalyticsAgent getInstance(String bizName) {
        CommonAnalyticsAgent agent = agents.get(bizName);
        if (agent == null) {
            // putIfAbsent keeps the first agent stored when two threads race, and the get after it
            // makes both callers return that same agent.
            agents.putIfAbsent(bizName, new CommonAnalyticsAgent(bizName));
            agent = agents.get(bizName);
        }
        return agent;
    }

    public void sendBehaviorLog(String code, String bizType, Map<String, String> params) {
        add("behavior", code, bizType, params);
    }

    public void sendAntEvent(String code, String bizType, Map<String, String> params) {
        add("event", code, bizType, params);
    }

    public void sendPerformanceLog(String code, String bizType, Map<String, String> params) {
        add("performance", code, bizType, params);
    }

    public void refreshLogSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * Only queues the upload; the buffer is drained when the uploader thread runs it, so logs
     * added in between go out in the same batch.
     */
    public void flushLogs() {
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public void add(String type, String code, String bizType, Map<String, String> params) {
        // Checked per log at add time, so turning the strategy off or blacklisting a code later
        // does not remove logs already buffered.
        if (!AnalyticsConfig.isEnabled() || AnalyticsConfig.isBlocked(bizType, code)) {
            return;
        }
        JSONObject log = new JSONObject();
        try {
            log.put("type", type);
            log.put("code", code);
            log.put("bizType", bizType);
            log.put("time", System.currentTimeMillis());
            log.put("params", new JSONObject(params));
        } catch (Exception e) {
            Log.w(TAG, "log dropped: " + code, e);
            return;
        }
        boolean full;
        synchronized (buffer) {
            buffer.add(log);
            // With maxLogCount 3, the third add makes full true and queues an upload; with no
            // setting the batch size is 1, so every log is flushed on its own.
            full = buffer.size() >= AnalyticsConfig.getMaxLogCount(bizName);
        }
        if (full) {
            flushLogs();
        }
    }

    /** Sends what is buffered now, one POST per biz type; logs of a failed POST are dropped. */
    public void upload() {
        List<JSONObject> logs;
        synchronized (buffer) {
            // Copying and clearing under the lock hands this upload exactly the logs present now;
            // logs added during the network calls wait for the next upload.
            logs = new ArrayList<JSONObject>(buffer);
            buffer.clear();
        }
        // Groups logs by bizType, so two logs of one type and one of another become two POSTs; a
        // log without bizType falls under the empty key and so the default URL.
        Map<String, JSONArray> byType = new ConcurrentHashMap<String, JSONArray>();
        for (JSONObject log : logs) {
            String bizType = log.optString("bizType");
            JSONArray list = byType.get(bizType);
            if (list == null) {
                list = new JSONArray();
                byType.put(bizType, list);
            }
            list.put(log);
        }
        for (Map.Entry<String, JSONArray> entry : byType.entrySet()) {
            String url = AnalyticsConfig.getUploadUrl(entry.getKey());
            try {
                JSONObject body = new JSONObject();
                body.put("appId", AnalyticsConfig.appId);
                body.put("sessionId", sessionId);
                body.put("logs", entry.getValue());
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                int code;
                try {
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
                // A non-2xx status is only logged; the logs are not put back, just as when an
                // exception occurs.
                if (code / 100 != 2) {
                    Log.w(TAG, "upload to " + url + " answered " + code);
                }
            } catch (Exception e) {
                Log.w(TAG, "upload to " + url + " failed: " + e);
            }
        }
    }
}
