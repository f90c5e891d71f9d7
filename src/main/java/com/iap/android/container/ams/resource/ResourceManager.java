/*
 * Holds one process-wide instance that owns the resource cache, the downloader and a map of named
 * resource handles. The first init call builds it and any later init call is ignored, even with
 * other arguments. getInstance returns null, after reporting through ErrorReporter, until init has
 * run. The constructor puts in a ManifestResourceCache and an HttpResourceDownloader when
 * those arguments are null, then registers a ManifestResourceHandle under the key
 * "ManifestResourceHandle".
 */
package com.iap.android.container.ams.resource;

import android.content.Context;

import com.iap.android.container.ams.resource.http.HttpResourceDownloader;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceCache;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle;
import com.iap.android.container.ams.resource.protocol.IResourceCache;
import com.iap.android.container.ams.resource.protocol.IResourceDownloader;
import com.iap.android.container.ams.resource.protocol.IResourceHandle;

import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorReporter;

public class ResourceManager {

    /**
     * Stays null until init runs; only the first init call ever assigns it.
     */
    private static ResourceManager INSTANCE;

    /**
     * Keys are names the callers choose. The default handle sits under "ManifestResourceHandle"
     * and can be replaced by any map passed to addResourceHandles that holds the same key.
     */
    private final Map<String, IResourceHandle> handleProtocolMap = new HashMap<>();

    private IResourceCache resourceCache;

    private IResourceDownloader resourceDownloader;

    private ResourceManager(Context context, IResourceDownloader resourceDownloader,
                            IResourceCache resourceCache, Integer maxMemoryCache, Integer maxDiskCache,
                            String cacheDir) {
        // The null sizes and directory that the shorter init overloads pass in are replaced with
        // defaults inside ManifestResourceCache. It is built with the application context, so it
        // does not keep the caller's Activity.
        if (resourceCache == null) {
            this.resourceCache = new ManifestResourceCache(context.getApplicationContext(),
                    maxMemoryCache, maxDiskCache, cacheDir);
        } else {
            this.resourceCache = resourceCache;
        }

        if (resourceDownloader == null) {
            this.resourceDownloader = new HttpResourceDownloader();
        } else {
            this.resourceDownloader = resourceDownloader;
        }

        addDefaultHandle();
    }

    private void addDefaultHandle() {
        handleProtocolMap.put("ManifestResourceHandle", new ManifestResourceHandle());
    }

    /**
     * ManifestResourceHandle calls methods on this result without a null check, so init must run
     * before any preload reaches the downloader or cache.
     */
    public static ResourceManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            ErrorReporter.d("You should call init before getInstance");
        }
        return null;
    }

    public static void init(Context context) {
        init(context, null, null);
    }

    public static void init(Context context, IResourceDownloader resourceDownloader,
                            IResourceCache resourceCache) {
        init(context, resourceDownloader, resourceCache, null, null, null);
    }

    /**
     * A second call with a different downloader or cache leaves the existing instance unchanged;
     * use the setters to swap them.
     */
    public static void init(Context context, IResourceDownloader resourceDownloader,
                            IResourceCache resourceCache, Integer maxMemoryCache,
                            Integer maxDiskCache, String cacheDir) {

        if (INSTANCE == null) {
            INSTANCE = new ResourceManager(context, resourceDownloader,
                    resourceCache, maxMemoryCache, maxDiskCache, cacheDir);
        }
    }


    /**
     * putAll overwrites entries with the same key, and a null map is ignored.
     */
    public void addResourceHandles(Map<String, IResourceHandle> handles) {
        if (handles != null) {
            handleProtocolMap.putAll(handles);
        }
    }

    public void removeResourceHandle(String key) {
        handleProtocolMap.remove(key);
    }

    public IResourceHandle getHandle(String key) {
        return handleProtocolMap.get(key);
    }

    public IResourceCache getResourceCache() {
        return resourceCache;
    }

    /**
     * Handles look up the cache through getInstance on every call, so a new cache applies to
     * downloads and saves that start after this.
     */
    public void setResourceCache(IResourceCache resourceCache) {
        this.resourceCache = resourceCache;
    }

    public IResourceDownloader getResourceDownloader() {
        return resourceDownloader;
    }

    /**
     * Same as the cache: downloads started later use the new downloader.
     */
    public void setResourceDownloader(IResourceDownloader resourceDownloader) {
        this.resourceDownloader = resourceDownloader;
    }
}
