/*
 * Records the progress of each manifest preload, keyed by manifest URL: the manifest download
 * itself, then its sync and async file lists, file by file. Every step is also logged.
 */
package com.iap.android.container.ams.resource.manifest;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one ManifestTask per manifest URL in a shared map: onManifestDataStart opens a fresh task,
 * and every later event finds or creates it through task(). Sync and async file results land in
 * the same loadedFiles and failedFiles lists, and the two End calls log the time elapsed since the
 * task was created.
 */
public class ManifestTaskMonitorManager {

    private static final String TAG = "ManifestTaskMonitor";

    /**
     * Keyed by manifest URL, and no code here ever removes an entry.
     */
    private static final Map<String, ManifestTask> TASKS = new ConcurrentHashMap<>();

    public static class ManifestTask {
        /** "start", "success" or "fail" for the manifest download itself. */
        public volatile String manifestState;
        /**
         * Set when the task is built, so elapsed times count from onManifestDataStart, or from the
         * first event for a URL that never had a start.
         */
        public final long startTime = System.currentTimeMillis();
        public List<String> syncFiles;
        public List<String> asyncFiles;
        public final List<String> loadedFiles = new ArrayList<>();
        public final List<String> failedFiles = new ArrayList<>();
        public volatile boolean syncEnded;
        public volatile boolean asyncEnded;
    }

    /**
     * Returns null for a URL that was never reported, and does not create a task.
     */
    public static ManifestTask getTask(String manifestUrl) {
        return TASKS.get(manifestUrl);
    }

    /**
     * Creates the task on demand, so an event that arrives without a start is still recorded.
     */
    private static ManifestTask task(String manifestUrl) {
        return TASKS.computeIfAbsent(manifestUrl, key -> new ManifestTask());
    }

    public static void onManifestDataStart(String manifestUrl) {
        // Replaces any earlier task for the URL, so starting the same manifest again clears its
        // file lists and resets startTime.
        ManifestTask task = new ManifestTask();
        task.manifestState = "start";
        TASKS.put(manifestUrl, task);
        Log.i(TAG, "manifest start: " + manifestUrl);
    }

    public static void onManifestDataSuccess(String manifestUrl) {
        task(manifestUrl).manifestState = "success";
        Log.i(TAG, "manifest loaded: " + manifestUrl);
    }

    public static void onManifestDataFail(String manifestUrl) {
        task(manifestUrl).manifestState = "fail";
        Log.w(TAG, "manifest failed: " + manifestUrl);
    }

    public static void onSubFilesStart(String manifestUrl, List<String> sync, List<String> async) {
        ManifestTask task = task(manifestUrl);
        task.syncFiles = sync;
        task.asyncFiles = async;
        Log.i(TAG, "files start: " + manifestUrl + " sync=" + sync + " async=" + async);
    }

    public static void onSingleSyncSubFileSuccess(String manifestUrl, String url) {
        fileDone(manifestUrl, url, true);
    }

    public static void onSyncSubFileError(String manifestUrl, String url) {
        fileDone(manifestUrl, url, false);
    }

    public static void onSyncSubFilesEnd(String manifestUrl, List<String> urls) {
        task(manifestUrl).syncEnded = true;
        // Elapsed time is now minus startTime: a task built at 1000 ms and ending at 1350 ms logs
        // 350 ms. The urls list must not be null.
        Log.i(TAG, "sync files end: " + manifestUrl + " " + urls.size() + " files, "
                + (System.currentTimeMillis() - task(manifestUrl).startTime) + " ms");
    }

    public static void onSingleAsyncSubFileSuccess(String manifestUrl, String url) {
        fileDone(manifestUrl, url, true);
    }

    public static void onAsyncSubFileError(String manifestUrl, String url) {
        fileDone(manifestUrl, url, false);
    }

    public static void onAsyncSubFilesEnd(String manifestUrl, List<String> urls) {
        task(manifestUrl).asyncEnded = true;
        Log.i(TAG, "async files end: " + manifestUrl + " " + urls.size() + " files, "
                + (System.currentTimeMillis() - task(manifestUrl).startTime) + " ms");
    }

    private static void fileDone(String manifestUrl, String url, boolean success) {
        ManifestTask task = task(manifestUrl);
        // The lists are plain ArrayLists that several callers may add to, so each add holds the
        // task's lock.
        synchronized (task) {
            (success ? task.loadedFiles : task.failedFiles).add(url);
        }
        Log.i(TAG, (success ? "file loaded: " : "file failed: ") + url + " (" + manifestUrl + ")");
    }
}
