/*
 * Preloads offline resources that are listed in manifest JSON files. manifestPreload can first
 * turn page URLs into manifest URLs, then downloads each manifest through ResourceManager's
 * downloader and parses it into a ManifestConfig. It then downloads the manifest's sync and async
 * file lists and saves each file into ResourceManager's cache, with the manifest's cacheControl
 * forced into the stored headers. Progress goes to ManifestTaskMonitorManager and to the
 * registered observers; observers hear about errors and about the start and end of the sync list
 * only.
 */
package com.iap.android.container.ams.resource.manifest.impl;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.iap.android.container.ams.resource.ResourceManager;
import com.iap.android.container.ams.resource.http.model.HttpResponse;
import com.iap.android.container.ams.resource.manifest.IManifestResourceObserver;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;
import com.iap.android.container.ams.resource.manifest.model.ManifestConfig;
import com.iap.android.container.ams.resource.protocol.IResourceCache;
import com.iap.android.container.ams.resource.protocol.IResourceDownLoaderCallback;
import com.iap.android.container.ams.resource.protocol.IResourceDownloader;
import com.iap.android.container.ams.resource.protocol.IResourceHandle;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManifestResourceHandle implements IResourceHandle {

    public final String tag = "ManifestResourceHandle";

    /**
     * A plain ArrayList with no duplicate check; it is iterated inside downloader callbacks, on
     * whatever thread the downloader uses.
     */
    public List<IManifestResourceObserver> observers = new ArrayList<>();

    @Override
    public void preload() {
        // Do nothing
    }

    public void registerObserver(IManifestResourceObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(IManifestResourceObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * Example: a URL whose path ends in "/a/index.html" with query "?x=1" loses the query and gets
     * ".manifest.json" appended after "index.html". A path ending in "/app" has no dot in its last
     * segment and gets "/manifest.json" appended instead.
     */
    public final List<String> toManifestUrls(List<String> urls) {

        // Returns null for a null or empty input, and an empty list when every entry is blank or
        // invalid.
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        List<String> manifestUrl = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String manifest;
            try {
                String baseUrl = url;
                // Everything from the first '?' on is dropped, and so is any '#' fragment.
                if (url.contains("?")) {
                    String[] split = url.split("\\?");
                    baseUrl = split[0];
                }
                if (baseUrl.contains("#")) {
                    baseUrl = baseUrl.substring(0, baseUrl.indexOf('#'));
                }
                URL urlEntity = new URL(baseUrl);
                String path = urlEntity.getPath();
                // A URL with no path or a trailing slash gives an empty file name, so it takes the
                // "/manifest.json" branch.
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                if (fileName.contains(".")) {
                    manifest = baseUrl + ".manifest.json";
                } else {
                    manifest = baseUrl + (baseUrl.endsWith("/") ? "manifest.json" : "/manifest.json");
                }
                manifestUrl.add(manifest);
            } catch (Exception exception) {
                for (IManifestResourceObserver observer : observers) {
                    observer.onLoadError(url, "h5 Url is not valid, url = " + url);
                }
            }
        }

        return manifestUrl;
    }

    public void manifestPreload(List<String> urls, boolean isContainer) {

        // The downloader is fetched before the list is checked, so ResourceManager must be
        // initialized even when there turns out to be nothing to download.
        final IResourceDownloader downloader = ResourceManager.getInstance().getResourceDownloader();

        // When isContainer is true the inputs are page URLs that get converted; when it is false
        // they are used as manifest URLs unchanged.
        if (isContainer) {
            urls = toManifestUrls(urls);
        }

        if (urls != null && !urls.isEmpty()) {

            downloader.downLoadResourceFiles(urls, new IResourceDownLoaderCallback() {
                @Override
                public void onFinish() {
                    // Do nothing
                }

                @Override
                public void onSingleResourceFail(String url) {
                    for (IManifestResourceObserver observer : observers) {
                        observer.onLoadError(url, "download manifest file error, url = " + url);
                    }
                    ManifestTaskMonitorManager.onManifestDataFail(url);
                }

                @Override
                public boolean onSingleResourceShouldInterceptor(String url) {
                    ManifestTaskMonitorManager.onManifestDataStart(url);
                    return false;
                }

                @Override
                public void onSingleResourceSuccess(String url, HttpResponse httpResponse) {
                    ManifestTaskMonitorManager.onManifestDataSuccess(url);
                    // A success with a null body is recorded as a success in the monitor, and
                    // nothing more happens for it.
                    if (httpResponse.getData() != null) {
                        // The bytes are decoded with the platform default charset.
                        ManifestConfig manifestConfig = ManifestConfig.parseConfig(new String(
                                httpResponse.getData()));
                        if (manifestConfig == null) {
                            for (IManifestResourceObserver observer : observers) {
                                observer.onLoadError(url, "parse manifestConfig error, url = "+url);
                            }
                        } else {
                            // The monitor gets both lists, possibly null, before either download
                            // begins.
                            ManifestTaskMonitorManager.onSubFilesStart(url, manifestConfig.getOfflineResource().sync,
                                    manifestConfig.getOfflineResource().async);
                            String cacheControl = manifestConfig.getOfflineResource().cacheControl;
                            // The sync download starts before the async one, and each starts only
                            // if its list is non-null.
                            if (manifestConfig.getOfflineResource().sync != null) {
                                downloadSyncFiles(url,
                                        manifestConfig.getOfflineResource().sync, cacheControl);
                            }
                            if (manifestConfig.getOfflineResource().async != null) {
                                downloadAsyncFiles(url,
                                        manifestConfig.getOfflineResource().async, cacheControl);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike downloadSyncFiles, this path never notifies observers; only the monitor records
     * progress.
     */
    public final void downloadAsyncFiles(final String manifestUrl, final List<String> urls,
                                         final String cacheControl) {

        final IResourceDownloader downloader = ResourceManager.getInstance().getResourceDownloader();

        final IResourceCache resourceCache = ResourceManager.getInstance().getResourceCache();

        downloader.downLoadResourceFiles(urls, new IResourceDownLoaderCallback() {
            @Override
            public void onFinish() {
                ManifestTaskMonitorManager.onAsyncSubFilesEnd(manifestUrl, urls);
            }

            @Override
            public void onSingleResourceFail(String url) {
                ManifestTaskMonitorManager.onAsyncSubFileError(manifestUrl, url);
            }

            @Override
            public boolean onSingleResourceShouldInterceptor(String url) {
                // getResource returns null for expired entries, so only a fresh cached copy makes
                // this return true.
                WebResourceResponse cache = resourceCache.getResource(url);
                return cache != null;
            }

            @Override
            public void onSingleResourceSuccess(String url, HttpResponse httpResponse) {
                ManifestTaskMonitorManager.onSingleAsyncSubFileSuccess(manifestUrl, url);
                saveResponse(url, httpResponse, cacheControl);
            }
        });
    }

    public final void downloadSyncFiles(final String manifestUrl, final List<String> urls,
                                        final String cacheControl) {
        final IResourceDownloader downloader = ResourceManager.getInstance().getResourceDownloader();

        final IResourceCache resourceCache = ResourceManager.getInstance().getResourceCache();

        // Observers get onLoadStart before the request and onLoadFinish from the downloader's
        // onFinish; the start and end of the async list are never reported to them.
        for (IManifestResourceObserver observer : observers) {
            observer.onLoadStart(manifestUrl);
        }

        downloader.downLoadResourceFiles(urls, new IResourceDownLoaderCallback() {
            @Override
            public void onFinish() {
                for (IManifestResourceObserver observer : observers) {
                    observer.onLoadFinish(manifestUrl);
                }
                ManifestTaskMonitorManager.onSyncSubFilesEnd(manifestUrl, urls);
            }

            @Override
            public void onSingleResourceFail(String url) {
                ManifestTaskMonitorManager.onSyncSubFileError(manifestUrl, url);
            }

            @Override
            public boolean onSingleResourceShouldInterceptor(String url) {
                WebResourceResponse cache = resourceCache.getResource(url);
                return cache != null;
            }

            @Override
            public void onSingleResourceSuccess(String url, HttpResponse httpResponse) {
                ManifestTaskMonitorManager.onSingleSyncSubFileSuccess(manifestUrl, url);
                saveResponse(url, httpResponse, cacheControl);
            }
        });
    }

    /**
     * Saves one downloaded file. The headers are taken from httpResponse and get the manifest's
     * cacheControl put into them, and the status defaults to 200 "OK". If the mime type or
     * encoding from getMineAndEncoding is empty, the file is not cached at all.
     */
    public final void saveResponse(String url, HttpResponse httpResponse, String cacheControl) {

        String[] result = FileUtil.getMineAndEncoding(httpResponse.getHeaders());

        String mineType = result[0];
        String encoding = result[1];

        if (!TextUtils.isEmpty(mineType) && !TextUtils.isEmpty(encoding)) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(httpResponse.getData());
            WebResourceResponse response = new WebResourceResponse(mineType, encoding, byteArrayInputStream);
            // When headers are present, this is the response's own map, so the put below changes
            // it too.
            Map<String, String> headers = httpResponse.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (!TextUtils.isEmpty(cacheControl)) {
                // The manifest value is stored under exact-case "Cache-Control", which isExpired
                // reads before "cache-control". Example: "max-age=86400" keeps the entry fresh for
                // one day after the response's Date header. Without a Date header the entry counts
                // as expired as soon as it is read.
                headers.put("Cache-Control", cacheControl);
            }
            response.setResponseHeaders(headers);

            // Both values are needed to copy the server's status; if either is missing, the
            // response is recorded as 200 "OK".
            if (httpResponse.getStatusCode() != null && !TextUtils.isEmpty(httpResponse.getReasonPhrase())) {
                response.setStatusCodeAndReasonPhrase(httpResponse.getStatusCode(), httpResponse.getReasonPhrase());
            } else {
                response.setStatusCodeAndReasonPhrase(200, "OK");
            }
            IResourceCache resourceCache = ResourceManager.getInstance().getResourceCache();
            resourceCache.saveResource(url, response);
        }
    }
}
