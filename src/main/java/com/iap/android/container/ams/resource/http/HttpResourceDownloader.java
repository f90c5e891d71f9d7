/*
 * The downloader ResourceManager uses when none is given: each list is fetched on one background
 * thread, URL by URL, with a plain HTTP GET. A URL the callback asks to skip is not fetched; a
 * 2xx answer is passed to onSingleResourceSuccess, and any other answer, an I/O error or an
 * exception from the success callback to onSingleResourceFail. onFinish follows the last URL.
 */
package com.iap.android.container.ams.resource.http;

import android.util.Log;

import com.iap.android.container.ams.resource.http.model.HttpResponse;
import com.iap.android.container.ams.resource.protocol.IResourceDownLoaderCallback;
import com.iap.android.container.ams.resource.protocol.IResourceDownloader;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpResourceDownloader implements IResourceDownloader {

    private static final String TAG = "ManifestFilesDownloader";

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void downLoadResourceFiles(final List<String> urls,
                                      final IResourceDownLoaderCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (callback.onSingleResourceShouldInterceptor(url)) {
                        Log.i(TAG, "resource has cache: " + url);
                        continue;
                    }
                    HttpResponse response = get(url);
                    if (response == null) {
                        callback.onSingleResourceFail(url);
                        continue;
                    }
                    try {
                        callback.onSingleResourceSuccess(url, response);
                    } catch (Exception e) {
                        Log.e(TAG, "onSingleResourceSuccess error: " + url, e);
                        callback.onSingleResourceFail(url);
                    }
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Returns null for a failed request or a status outside 2xx.
     */
    static HttpResponse get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                Log.w(TAG, "download failed: " + url + " status " + status);
                return null;
            }
            byte[] data = FileUtil.readBytes(connection.getInputStream(), true);
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), String.join(", ", header.getValue()));
                }
            }
            return new HttpResponse(url, data, headers, status, connection.getResponseMessage());
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
