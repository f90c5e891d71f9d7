/*
 * Launches the web page activities under Robolectric against a local resource server and checks
 * what they load, show and report. launch() first registers a listener for each of four lifecycle
 * event names on the EventBus of the given instanceId, and each listener appends its event name to
 * events. It then starts the activity with the url, originUrl and instanceId extras, so the
 * create, start and resume events are captured in order. request() asks the activity's
 * WebViewClient to intercept a URL; a response means it was served from cache, and null leaves the
 * request to the network. The last test preloads a manifest through ResourceManager before
 * launching.
 */
package com.alipay.plus.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.plus.webview.render.page.FullScreenActivity;
import com.alipay.plus.webview.render.page.StandardWebActivity;
import com.iap.android.container.ams.resource.ResourceManager;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager.ManifestTask;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.ResourceHostServer;
import testsupport.PageRequest;
import unnamed.EventBus;
import unnamed.JsEventListener;
import unnamed.WebViewChromeClient;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private ResourceHostServer server;
    /**
     * Lifecycle listeners append to this list and assertions read it; a copy-on-write list allows
     * appends and reads on different threads without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ResourceHostServer(0);
        server.put("/app/index.html", "text/html", "<html><script src=\"app.js\"></script></html>");
        server.put("/app/app.js", "text/javascript; charset=utf-8", "var a = 1;");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<? extends StandardWebActivity> launch(Class<? extends StandardWebActivity> cls,
            String url, String originUrl, String instanceId) {
        for (String name : new String[]{"EVENT_ON_ONCREATE", "EVENT_ON_ONSTART", "EVENT_ON_ONRESUME",
                "EVENT_ON_ONDESTORY"}) {
            // Registered before the activity is built, so events posted during setup() are already
            // caught.
            EventBus.forInstance(instanceId).listeners.put(name, (JsEventListener) (id, event, data) -> {
                events.add(event);
                return false;
            });
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null url or originUrl leaves that extra out entirely, which missingExtrasLoadNothing
        // relies on.
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (originUrl != null) {
            intent.putExtra("originUrl", originUrl);
        }
        intent.putExtra("instanceId", instanceId);
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static WebResourceResponse request(WebView webView, String url) {
        // The second PageRequest argument is true only for URLs ending in .html, e.g. index.html
        // but not app.js.
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new PageRequest(url, url.endsWith(".html")));
    }

    @Test
    public void standardPageLoadsShowsTitleAndProgressAndClosesOnBack() {
        String page = server.url("/app/index.html");
        ActivityController<? extends StandardWebActivity> controller =
                launch(StandardWebActivity.class, page, page, "pages-1");
        StandardWebActivity activity = controller.get();
        WebView webView = activity.webView;
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals(List.of("EVENT_ON_ONCREATE", "EVENT_ON_ONSTART", "EVENT_ON_ONRESUME"), events);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebViewChromeClient chrome = (WebViewChromeClient) shadowOf(webView).getWebChromeClient();
        client.onPageStarted(webView, page, null);
        chrome.onProgressChanged(webView, 40);
        // The chrome client's progress lands on the page fragment's bar; onPageFinished below sets
        // it back to 0.
        assertEquals(40, activity.pageFragment.progressBar.getProgress());
        // no manifest preloaded: the page's requests go to the network
        assertNull(request(webView, server.url("/app/app.js")));
        chrome.onReceivedTitle(webView, "Checkout");
        assertEquals("Checkout", activity.titleView.getText().toString());
        client.onPageFinished(webView, page);
        assertEquals(0, activity.pageFragment.progressBar.getProgress());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The controller drives the rest of the lifecycle so the destroy listener fires; its event
        // must be the last one recorded.
        controller.pause().stop().destroy();
        assertEquals("EVENT_ON_ONDESTORY", events.get(events.size() - 1));
    }

    @Test
    public void fullScreenPageIgnoresBackAndClosesOnCloseEvent() {
        String page = server.url("/app/index.html");
        StandardWebActivity activity = launch(FullScreenActivity.class, page, page, "pages-2").get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // post returns true here, and the close event finishes the full-screen activity that back
        // left open.
        assertTrue(EventBus.forInstance("pages-2").post("EVENT_CLOSE_WEB_VIEW", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingExtrasLoadNothing() {
        // Without a url the activity finishes during setup; with a url but no originUrl it stays
        // open but never creates its WebView.
        Activity noUrl = launch(StandardWebActivity.class, null, null, "pages-3").get();
        assertTrue(noUrl.isFinishing());

        ActivityController<? extends StandardWebActivity> noOrigin =
                launch(StandardWebActivity.class, server.url("/app/index.html"), null, "pages-4");
        assertNull(noOrigin.get().webView);
        assertFalse(noOrigin.get().isFinishing());
        noOrigin.pause().stop().destroy();
    }

    @Test
    public void preloadedManifestServesPageRequests() throws Exception {
        String page = server.url("/app/index.html");
        // The manifest lists the page itself and app.js as sync entries, so both should come from
        // the cache; other.js is not in it.
        server.put("/app/index.html.manifest.json", "application/json", "{\"offlineResource\":{\"sync\":[\""
                + page + "\",\"" + server.url("/app/app.js") + "\"],\"cacheControl\":\"max-age=600\"}}");
        // ResourceManager may already exist from an earlier test in the same process, and init
        // runs only when it does not.
        if (ResourceManager.getInstance() == null) {
            ResourceManager.init(RuntimeEnvironment.getApplication());
        }
        ((ManifestResourceHandle) ResourceManager.getInstance().getHandle("ManifestResourceHandle"))
                .manifestPreload(Collections.singletonList(page), true);
        ManifestTask task = null;
        // Polls every 50 ms for at most 100 rounds, about 5 s, until the task keyed by the
        // manifest URL exists and reports syncEnded. If it never does, the assertions below decide
        // the outcome.
        for (int i = 0; i < 100 && (task == null || !task.syncEnded); i++) {
            Thread.sleep(50);
            task = ManifestTaskMonitorManager.getTask(page + ".manifest.json");
        }

        StandardWebActivity activity = launch(StandardWebActivity.class, page, page, "pages-5").get();
        WebResourceResponse js = request(activity.webView, server.url("/app/app.js"));
        assertEquals("var a = 1;", new String(FileUtil.readBytes(js.getData(), true)));
        assertEquals("text/html", request(activity.webView, page).getMimeType());
        // A URL outside the manifest gets null, leaving it to the network.
        assertNull(request(activity.webView, server.url("/app/other.js")));
    }
}
