/*
 * Keeps the remote configuration as one process-wide JSONObject, loaded from a local JSON file or
 * downloaded over HTTP and saved back to that file. refreshConfigFromDisk replaces it from the
 * file, always marks it ready and posts a refresh event; fetchRemoteConfigToDisk downloads,
 * reports timing and outcome as tracking events, stores the result and dispatches its own refresh
 * event. Readers see config swap to a whole new object, never a partly filled one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class RemoteConfigManager {
    public static volatile RemoteConfigManager instance;
    public final List callbacks = Collections.synchronizedList(new ArrayList<>());
    public final List pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
    public volatile JSONObject config = new JSONObject();
    /**
     * Stays -1 until a download has been parsed and written, then holds that time.
     */
    public volatile long lastFetchTime = -1L;
    public volatile boolean loaded = false;
    public volatile boolean ready = false;
    public final HttpClientManager logger = HttpClientManager.getInstance("RemoteConfigManager");

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void refreshConfigFromDisk(Context context, String appId) {
        try {
            String configStr = Logger.readFile(context, "alipayAntom/remoteConfig.json");
            // An empty file keeps the current config, yet the finally block still sets ready and
            // posts the event.
            if (TextUtils.isEmpty(configStr)) {
                WebUtils.logMessage(appId, "refreshLocalConfig", "configStr is null");
                return;
            }
            config = new JSONObject(configStr);
        } catch (Exception caughtException) {
            WebUtils.logExceptionForApp(appId, "refreshRemoteConfigFromDisk#exception", caughtException);
            // A file that fails to parse resets config to an empty object.
            config = new JSONObject();
        } finally {
            ready = true;
            EventDispatcher.post(new ConfigRefreshEvent(this, (byte)0));
        }
    }

    public final void fetchRemoteConfigToDisk(Context context, String appId, String url) {
        long startTime = System.currentTimeMillis();
        HttpRequest request = new HttpRequest(url, "GET", null, false);
        String designateId = "d512379";
        new TrackEvent(appId, "a3753.b101271.c388193." + designateId).send();
        NetworkResponse response = logger.request(appId, request);
        // A null and an unsuccessful response both go to the failure branch, whose reason is empty
        // when there is no response.
        if (response != null && response.isSuccess()) {
            long duration = System.currentTimeMillis() - startTime;
            designateId = "d512443";
            TrackEvent downloadEvent = new TrackEvent(appId, "a3753.b101271.c388193." + designateId);
            downloadEvent.put(true, "success");
            downloadEvent.put(duration, "duration");
            downloadEvent.send();

            if (!TextUtils.isEmpty(response.body)) {
                Logger.debug("RemoteConfigManager", "fetchRemoteConfigToDisk: " + response.body);
                // Takes the instance monitor, the same one refreshConfigFromDisk holds.
                synchronized (this) {
                    try {
                        // Parsing comes first, so invalid JSON changes nothing in memory or on
                        // disk.
                        config = new JSONObject(response.body);
                        Logger.writeFile(context, response.body, "alipayAntom/remoteConfig.json");
                        lastFetchTime = System.currentTimeMillis();
                    } catch (Exception caughtException) {
                        WebUtils.logExceptionForApp(appId, "refreshRemoteConfig", caughtException);
                    }
                }
            } else {
                WebUtils.logMessage(appId, "RemoteConfigManager", "fetchRemoteConfigToDisk: config is null");
            }
        } else {
            String statusStr;
            if (response != null) {
                statusStr = response.httpCode + " " + response.responseMessage;
            } else{
                statusStr = "";
            }
            String designateId2 = "d512443";
            TrackEvent downloadEvent = new TrackEvent(appId, "a3753.b101271.c388193." + designateId2);
            downloadEvent.put(System.currentTimeMillis() - startTime, "duration");
            downloadEvent.put(false, "success");
            downloadEvent.put(statusStr, "reason");
            downloadEvent.send();
        }
        // Runs on every path, tagged 1 where the disk refresh uses 0.
        EventDispatcher.execute(new ConfigRefreshEvent(this, (byte)1));
    }
}
