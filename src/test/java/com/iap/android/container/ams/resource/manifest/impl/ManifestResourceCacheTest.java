/*
 * Checks ManifestResourceCache's in-memory level in front of its disk level, along with expiry and
 * removal. response() builds a 200 reply whose Date and Cache-Control headers set how long an
 * entry stays valid. saveResource stores that reply and getResource reads it back, refilling
 * memory from disk once memory has been evicted.
 */
package com.iap.android.container.ams.resource.manifest.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebResourceResponse;

import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestResourceCacheTest {

    private static final String URL = "https://example.com/app/app.js";

    /**
     * Each test gets a new cache built on the application context, with its three other arguments
     * null.
     */
    private final ManifestResourceCache cache =
            new ManifestResourceCache(RuntimeEnvironment.getApplication(), null, null, null);

    private static WebResourceResponse response(String body, String cacheControl, long dateMillis) {
        // Uses an HTTP-style date pattern in GMT with US day and month names, so the Date header
        // reads the same whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, String> headers = new HashMap<>();
        headers.put("Date", format.format(new Date(dateMillis)));
        headers.put("Cache-Control", cacheControl);
        WebResourceResponse response = new WebResourceResponse("text/javascript", "utf-8",
                new ByteArrayInputStream(body.getBytes()));
        response.setResponseHeaders(headers);
        response.setStatusCodeAndReasonPhrase(200, "OK");
        return response;
    }

    private static String body(WebResourceResponse response) {
        return new String(FileUtil.readBytes(response.getData(), true));
    }

    @Test
    public void answersFromMemoryThenFromDisk() {
        cache.saveResource(URL, response("var a = 1;", "max-age=600", System.currentTimeMillis()));
        assertEquals("var a = 1;", body(cache.getResource(URL)));

        cache.memoryCache.evictAll();
        WebResourceResponse fromDisk = cache.getResource(URL);
        assertEquals("var a = 1;", body(fromDisk));
        assertEquals("text/javascript", fromDisk.getMimeType());
        // Reading an entry from disk puts it back in memory.
        assertNotNull(cache.memoryCache.get(URL));

        // a cache opened again on the same directory still finds the entry
        ManifestResourceCache reopened =
                new ManifestResourceCache(RuntimeEnvironment.getApplication(), null, null, null);
        assertEquals("var a = 1;", body(reopened.getResource(URL)));
    }

    @Test
    public void refusesExpiredEntry() {
        cache.saveResource(URL, response("old", "max-age=60",
                System.currentTimeMillis() - 120_000));
        // The Date is 120 s old and max-age is 60 s, so the entry has expired and getResource
        // returns null.
        assertNull(cache.getResource(URL));
    }

    @Test
    public void removeAndRemoveAll() {
        String other = "https://example.com/app/style.css";
        cache.saveResource(URL, response("a", "max-age=600", System.currentTimeMillis()));
        cache.saveResource(other, response("b", "max-age=600", System.currentTimeMillis()));

        cache.removeResource(URL);
        assertNull(cache.getResource(URL));
        assertEquals("b", body(cache.getResource(other)));

        cache.removeAllResources();
        assertNull(cache.getResource(other));
        // removeAllResources clears memory and deletes the disk directory itself, not only the
        // files in it.
        assertFalse(cache.diskCache.directory.exists());
    }
}
