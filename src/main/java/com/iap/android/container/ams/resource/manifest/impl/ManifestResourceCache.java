/*
 * Caches WebResourceResponse objects at two levels: an in-memory LruCache keyed by the raw URL and
 * a DiskCache keyed by the hashed URL. Every entry is a pair: the body bytes at index 0 and a
 * serialized WebResourceConfig (mime type, encoding, headers, status and reason) at index 1.
 * getResource looks in memory first, then on disk. A disk hit is copied up into memory, and any
 * entry whose Date plus max-age has passed is rejected. saveResource writes to both levels, and
 * the remove methods clear both.
 */
package com.iap.android.container.ams.resource.manifest.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import com.iap.android.container.ams.resource.manifest.model.WebResourceConfig;
import com.iap.android.container.ams.resource.protocol.IResourceCache;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DiskCache;
import unnamed.DiskEditor;
import unnamed.DiskEntry;
import unnamed.DiskSnapshot;
import unnamed.DiskUtil;

public class ManifestResourceCache implements IResourceCache {

    /**
     * Stays null if DiskCache.open throws in the constructor.
     */
    public DiskCache diskCache;

    /**
     * Values are byte[2][] pairs. sizeOf counts the bytes of both arrays, so the limit caps the
     * total bytes held, not the number of entries.
     */
    public final LruCache memoryCache;

    public final Context context;

    public final String tag = "ManifestResourceCache";

    public ManifestResourceCache(Context context, Integer maxMemoryCache,
                                 Integer maxDiskCache, String cacheDir) {
        this.context = context;
        /** 10M **/
        int defaultMaxMemoryCache = 10 * 1024 * 1024;

        // A null or non-positive limit falls back to the default; the disk limit below follows the
        // same rule.
        if (maxMemoryCache == null || maxMemoryCache <= 0) {
            maxMemoryCache = defaultMaxMemoryCache;
        }
        this.memoryCache = new LruCache(maxMemoryCache) {
            @Override
            protected int sizeOf(Object key, Object value) {
                byte[][] pair = (byte[][]) value;
                return pair[0].length + pair[1].length;
            }
        };


        /** 50M **/
        int defaultMaxDiskCache = 50 * 1024 * 1024;
        if (maxDiskCache == null || maxDiskCache <= 0) {
            maxDiskCache = defaultMaxDiskCache;
        }

        // With no directory given, files go to IAP_MANIFEST under the app's files directory.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = getCacheDirectory(context);
        }

        // If opening fails, the exception is only printed and diskCache remains null.
        try {
            this.diskCache = DiskCache.open(new File(cacheDir), maxDiskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WebResourceResponse getResource(String url) {

        if (!TextUtils.isEmpty(url)) {

            // The value is the pair stored by saveResource or promoted from disk: [0] body, [1]
            // serialized config.
            byte[][] memoryByteArray = (byte[][]) memoryCache.get(url);
            if (memoryByteArray != null) {
                byte[] data = memoryByteArray[0];
                byte[] config = memoryByteArray[1];
                WebResourceConfig webResourceConfig =
                        (WebResourceConfig) FileUtil.stream2Object(new ByteArrayInputStream(config),
                                true);
                // A memory entry that is expired or can't be parsed is not evicted here; control
                // falls through to the disk lookup.
                if (webResourceConfig != null && !isExpired(webResourceConfig.getHeaders())) {
                    return new WebResourceResponse(webResourceConfig.getMimeType(),
                            webResourceConfig.getContentEncoding(),
                            webResourceConfig.getStatusCode(),
                            webResourceConfig.getReasonPhrase(), webResourceConfig.getHeaders(),
                            new ByteArrayInputStream(data));
                }
            }

            // Disk keys are hashes of the URL, while memory keys are the URL itself;
            // removeResource has to compute both.
            String hashedUrl = FileUtil.hashUrl(url);
            try {
                DiskSnapshot snapshot = diskCache.get(hashedUrl);

                if (snapshot != null) {
                    // Stream 0 is the body and stream 1 is the config, the same order saveResource
                    // writes them in.
                    InputStream[] inputStreams = snapshot.streams;
                    InputStream dataStream = inputStreams[0];
                    InputStream configStream = inputStreams[1];
                    byte[] data;
                    byte[] config;
                    try {
                        data = FileUtil.readBytes(dataStream, false);
                        config = FileUtil.readBytes(configStream, false);
                    } finally {
                        try {
                            dataStream.close();
                        } finally {
                            configStream.close();
                        }
                    }

                    WebResourceConfig webResourceConfig =
                            (WebResourceConfig) FileUtil.stream2Object(new ByteArrayInputStream(config), true);

                    // An empty body, an empty or unparsable config, or expired headers all count
                    // as a miss, and nothing is promoted to memory.
                    if (data == null || data.length == 0) {
                        return null;
                    }

                    if (config == null || config.length == 0) {
                        return null;
                    }

                    if (webResourceConfig == null) {
                        return null;
                    }

                    if (isExpired(webResourceConfig.getHeaders())) {
                        return null;
                    }

                    // Promotes the disk hit so the next lookup for this URL is served from memory.
                    byte[][] newMemoryByteArray = new byte[2][];
                    newMemoryByteArray[0] = data;
                    newMemoryByteArray[1] = config;

                    memoryCache.put(url, newMemoryByteArray);

                    return new WebResourceResponse(webResourceConfig.getMimeType(),
                            webResourceConfig.getContentEncoding(),
                            webResourceConfig.getStatusCode(),
                            webResourceConfig.getReasonPhrase(), webResourceConfig.getHeaders(),
                            new ByteArrayInputStream(data));
                }
            } catch (Exception exception) {
                // Any failure here, including a failed disk read, is treated as a miss.
                exception.printStackTrace();
                return null;
            }

        }

        return null;
    }

    /**
     * Synchronized on this instance together with the remove methods; getResource is not
     * synchronized.
     */
    @Override
    public synchronized void saveResource(String url, WebResourceResponse webResourceResponse) {

        if (TextUtils.isEmpty(url) || webResourceResponse == null) {
            return;
        }
        String mimeType = webResourceResponse.getMimeType();
        String contentEncoding = webResourceResponse.getEncoding();
        Map<String, String> headers = webResourceResponse.getResponseHeaders();
        int statusCode = webResourceResponse.getStatusCode();
        String reasonPhrase = webResourceResponse.getReasonPhrase();

        byte[] data = FileUtil.readBytes(webResourceResponse.getData(), true);
        WebResourceConfig config = new WebResourceConfig(mimeType, contentEncoding, headers,
                statusCode, reasonPhrase);
        byte[] configExt = FileUtil.object2Byte(config);
        // Both arrays are built before these checks. An empty body or a config that serializes to
        // nothing stores nothing at either level.
        if (data == null || data.length == 0) {
            return;
        }

        if (configExt == null || configExt.length == 0) {
            return;
        }
        byte[][] memoryByteArray = new byte[2][];
        memoryByteArray[0] = data;
        memoryByteArray[1] = configExt;

        // Memory is written before disk, so if the disk write then fails, the entry is still
        // served from memory for this process.
        memoryCache.put(url, memoryByteArray);

        String encodedUrl = FileUtil.hashUrl(url);

        DiskEditor editor;
        try {
            editor = diskCache.edit(encodedUrl);
            if (editor != null) {
                // Index 0 takes the body and index 1 the config, matching the reads in
                // getResource.
                OutputStream dataStream = editor.newOutputStream(0);
                try {
                    dataStream.write(data);
                } finally {
                    dataStream.close();
                }
                OutputStream configStream = editor.newOutputStream(1);
                try {
                    configStream.write(configExt);
                } finally {
                    configStream.close();
                }

                if (editor.newFile) {
                    ((DiskCache) editor.owner).complete(editor, false);
                    ((DiskCache) editor.owner).remove(((DiskEntry) editor.entry).fileName);
                } else {
                    ((DiskCache) editor.owner).complete(editor, true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void removeAllResources() {
        // Empties memory, closes the disk cache and deletes its directory. The diskCache field
        // still refers to the closed instance afterwards, and nothing here reopens it.
        memoryCache.evictAll();
        try {
            diskCache.close();
            DiskUtil.deleteDirectory(diskCache.directory);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void removeResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Memory is keyed by the raw URL and disk by its hash, so each level gets its own key.
        memoryCache.remove(url);
        String encodedUrl = FileUtil.hashUrl(url);
        try {
            if (false) {
                throw (IOException) null;
            }
            diskCache.remove(encodedUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final String getCacheDirectory(Context context) {
        // mkdir creates only this last directory level, whose parent is the app's files directory.
        File cacheDir = new File(context.getFilesDir(), "IAP_MANIFEST");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * Returns true unless the headers carry a Date and a max-age that together have not yet passed.
     */
    public final boolean isExpired(Map<String, String> headers) {
        // A missing header map counts as expired, so the entry is never served.
        if (headers == null) {
            return true;
        }

        String cacheControlKey = "Cache-Control";
        String cacheControlValue;
        // Only the exact spellings "Cache-Control" and "cache-control" are found; any other casing
        // reads as absent and makes the entry expired. The Date lookup works the same way.
        if (!headers.containsKey(cacheControlKey)) {
            cacheControlKey = "cache-control";
        }
        cacheControlValue = headers.get(cacheControlKey);

        String dateKey = "Date";
        String dateValue;
        if (!headers.containsKey(dateKey)) {
            dateKey = "date";
        }
        dateValue = headers.get(dateKey);

        try {
            // Parses HTTP-style dates such as "Tue, 01 Jan ... 10:00:00 GMT"; Locale.US keeps the
            // English day and month names parseable on any device locale.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            Date headerDate = dateValue != null ? format.parse(dateValue) : null;
            Long headerDateTimeMillis = headerDate != null ? headerDate.getTime() : null;

            Pattern pattern = Pattern.compile("max-age=(\\d+)");
            Matcher matcher = cacheControlValue != null ? pattern.matcher(cacheControlValue) : null;
            // No Date, an unparsable Date (which throws and is caught below) or no max-age
            // directive all give true.
            if (headerDateTimeMillis == null || matcher == null || !matcher.find()) {
                return true;
            }

            // Example: the value "public, max-age=600" matches "max-age=600", which leaves "600",
            // or 600000 ms. With a Date at T ms the entry is fresh until T + 600000.
            String maxAgeValue = matcher.group().replace("max-age=", "");

            // A digit run too long for a long makes parseLong throw; the catch below then reports
            // the entry as expired.
            long maxAge = Long.parseLong(maxAgeValue) * 1000L;

            long now = System.currentTimeMillis();

            long expires = headerDateTimeMillis + maxAge;

            return expires < now;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return true;
    }
}
