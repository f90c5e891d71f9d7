/*
 * Exercises ResourceManager initialization and manifest preloading against a local resource
 * server. setUp clears the private static INSTANCE by reflection so every test starts
 * uninitialized. initAndObserve then calls init, fetches the manifest handle and registers an
 * observer that records each callback in events. That observer opens the done latch on finish or
 * on error. Each test starts a preload, waits on the latch, then checks the recorded callbacks and
 * what landed in the resource cache.
 */
package com.iap.android.container.ams.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import com.iap.android.container.ams.resource.manifest.IManifestResourceObserver;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ResourceHostServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    private ResourceHostServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * One count, so the first finish or error releases the waiting test.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        Field instance = ResourceManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Without this reset, an instance left by an earlier test would make
        // getInstanceBeforeInitIsNull fail.
        instance.set(null, null);
        server = new ResourceHostServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ManifestResourceHandle initAndObserve() {
        ResourceManager.init(RuntimeEnvironment.getApplication());
        ManifestResourceHandle handle = (ManifestResourceHandle) ResourceManager.getInstance()
                .getHandle("ManifestResourceHandle");
        handle.registerObserver(new IManifestResourceObserver() {
            public void onLoadStart(String manifestUrl) {
                events.add("start " + manifestUrl);
            }

            public void onLoadFinish(String manifestUrl) {
                events.add("finish " + manifestUrl);
                done.countDown();
            }

            public void onLoadError(String url, String errorMessage) {
                events.add("error " + errorMessage);
                done.countDown();
            }
        });
        return handle;
    }

    @Test
    public void preloadDownloadsManifestFilesIntoCache() throws Exception {
        String manifest = server.url("/app/index.html.manifest.json");
        server.put("/app/index.html.manifest.json", "application/json", "{\"offlineResource\":{"
                + "\"sync\":[\"" + server.url("/app/app.js") + "\"],"
                + "\"async\":[\"" + server.url("/app/style.css") + "\"],"
                + "\"cacheControl\":\"max-age=600\"}}");
        server.put("/app/app.js", "text/javascript; charset=utf-8", "var a = 1;");
        server.put("/app/style.css", "text/css", "body{}");

        initAndObserve().manifestPreload(
                Collections.singletonList(server.url("/app/index.html#/pay?x=1")), true);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The latch only marks finish, and style.css is an async entry. So the test also polls the
        // task's asyncEnded flag, for up to 100 × 50 ms = 5 s, before reading style.css from the
        // cache.
        for (int i = 0; i < 100 && !ManifestTaskMonitorManager.getTask(manifest).asyncEnded; i++) {
            Thread.sleep(50);
        }

        assertEquals(List.of("start " + manifest, "finish " + manifest), events);
        WebResourceResponse js = ResourceManager.getInstance().getResourceCache()
                .getResource(server.url("/app/app.js"));
        assertEquals("var a = 1;", new String(FileUtil.readBytes(js.getData(), true)));
        // Cached entries carry the manifest's cacheControl value as their Cache-Control header.
        assertEquals("max-age=600", js.getResponseHeaders().get("Cache-Control"));
        WebResourceResponse css = ResourceManager.getInstance().getResourceCache()
                .getResource(server.url("/app/style.css"));
        assertEquals("text/css", css.getMimeType());
    }

    @Test
    public void failingManifestUrlIsReportedToObservers() throws Exception {
        String manifest = server.url("/missing/manifest.json");
        initAndObserve().manifestPreload(Collections.singletonList(manifest), false);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // A manifest that cannot be downloaded yields a single error event, with no start event
        // before it.
        assertEquals(List.of("error download manifest file error, url = " + manifest), events);
    }

    @Test
    public void getInstanceBeforeInitIsNull() {
        assertNull(ResourceManager.getInstance());
        ResourceManager.init(RuntimeEnvironment.getApplication());
        assertNotNull(ResourceManager.getInstance());
    }
}
