/*
 * Drives a web page Activity from start to finish without a real browser engine. It serves a
 * directory over a local HTTP server, can preload the page's manifest, and starts the Activity
 * with Intent extras built by extra(). It then calls the shadow WebView's client and chrome client
 * by hand. request() sends the main page, and each src or href it references, through
 * shouldInterceptRequest and falls back to HttpURLConnection. show() prints the title and progress
 * bar after each stage. Listeners for the EVENTS names collect into a list that is printed after
 * the controller destroys the activity.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alipay.plus.webview.render.page.StandardWebActivity;
import com.iap.android.container.ams.resource.ResourceManager;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager.ManifestTask;
import com.iap.android.container.ams.resource.manifest.impl.ManifestResourceHandle;
import com.iap.android.container.ams.resource.utils.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.server.ResourceHostServer;
import testsupport.PageRequest;
import unnamed.EventBus;
import unnamed.JsEventListener;
import unnamed.WebViewChromeClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page start: serves -Dsite (default examples/resource-site) on 127.0.0.1:-Dport (default
 * 18080), optionally preloads the page's manifest through ResourceManager (-Doffline=true), then
 * launches -Dpage=StandardWebActivity|FullScreenActivity with the extras url, originUrl (paths
 * are taken on the local server; "none" leaves the extra out) and instanceId. It plays the WebView:
 * page start, every request of the page through shouldInterceptRequest (the network when it
 * answers nothing), title and progress through the chrome client, page finish. It prints what the
 * page shows and the events on the instance's EventBus, then the -Dpress steps (back, close).
 */
@RunWith(RobolectricTestRunner.class)
public class PageStart {
    /**
     * Each name here gets its own listener on the instance's EventBus, and that listener records
     * the event and its data in the seen list.
     */
    static final String[] EVENTS = {"EVENT_ON_ONCREATE", "EVENT_ON_ONSTART", "EVENT_ON_ONRESUME",
            "EVENT_ON_ONPAUSE", "EVENT_ON_ONSTOP", "EVENT_ON_ONDESTORY", "EVENT_SHOULD_OVERRIDE_URL",
            "EVENT_ON_RECEIVED_ERROR"};

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property -Dport and falls back to 18080 when it is
        // absent or not a number.
        ResourceHostServer server = new ResourceHostServer(Integer.getInteger("port", 18080));
        server.putDirectory(new File(System.getProperty("site", "examples/resource-site")));
        String url = extra(server, System.getProperty("url", "app/index.html"));
        // originUrl defaults to the resolved url. That url already contains "://", so extra()
        // keeps it unchanged. With -Durl=none, url is null and originUrl falls back to the server
        // URL for /app/index.html.
        String originUrl = extra(server, System.getProperty("originUrl", url == null ? "app/index.html" : url));
        String instanceId = System.getProperty("instanceId", "page-1");

        // Boolean.getBoolean is true only when -Doffline is "true" in any letter case.
        if (Boolean.getBoolean("offline")) {
            ResourceManager.init(RuntimeEnvironment.getApplication());
            ManifestResourceHandle handle = (ManifestResourceHandle) ResourceManager.getInstance()
                    .getHandle("ManifestResourceHandle");
            // The page preloaded is originUrl, or url when originUrl was "none".
            List<String> pages = Collections.singletonList(originUrl == null ? url : originUrl);
            // The manifest URL comes from the same list passed to manifestPreload, so the task
            // lookup below finds that preload's task.
            String manifest = handle.toManifestUrls(pages).get(0);
            handle.manifestPreload(pages, true);
            ManifestTask task = ManifestTaskMonitorManager.getTask(manifest);
            // The loop polls up to 100 times, 100 ms apart, about 10 seconds in all. Because &&
            // binds tighter than ||, it keeps waiting while the task is missing, or while it has
            // neither failed nor ended both its sync and async parts. The state it prints may
            // therefore still be unfinished, or "none".
            for (int i = 0; i < 100 && (task == null || !"fail".equals(task.manifestState)
                    && !(task.syncEnded && task.asyncEnded)); i++) {
                Thread.sleep(100);
                task = ManifestTaskMonitorManager.getTask(manifest);
            }
            System.out.println("preload " + manifest + ": " + (task == null ? "none" : task.manifestState
                    + " loaded=" + task.loadedFiles + " failed=" + task.failedFiles));
        }

        List<String> seen = new ArrayList<>();
        for (String name : EVENTS) {
            // Listeners are keyed by event name, so registering a name again replaces its earlier
            // listener.
            EventBus.forInstance(instanceId).listeners.put(name, (JsEventListener) (id, event, data) -> {
                seen.add(event + " " + data);
                return false;
            });
        }

        String page = System.getProperty("page", "StandardWebActivity");
        // The -Dpage value is resolved as a simple class name in the render.page package. An
        // unknown name throws ClassNotFoundException, and asSubclass throws ClassCastException for
        // a class that is not an Activity.
        Class<? extends Activity> cls = Class.forName("com.alipay.plus.webview.render.page." + page)
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (originUrl != null) {
            intent.putExtra("originUrl", originUrl);
        }
        intent.putExtra("instanceId", instanceId);
        // Robolectric's setup() moves the activity through create, start, resume and visible, so
        // lifecycle listeners may already have recorded events here.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // The cast requires the chosen page class to be StandardWebActivity or a subclass;
        // otherwise it throws ClassCastException.
        StandardWebActivity activity = (StandardWebActivity) controller.get();
        System.out.println(page + " started, extras url=" + url + " originUrl=" + originUrl);

        WebView webView = activity.webView;
        if (webView == null) {
            System.out.println("no WebView; finishing: " + activity.isFinishing());
        } else {
            ShadowWebView shadow = shadowOf(webView);
            String loaded = shadow.getLastLoadedUrl();
            System.out.println("WebView loaded: " + loaded);
            WebViewClient client = shadow.getWebViewClient();
            WebViewChromeClient chrome = (WebViewChromeClient) shadow.getWebChromeClient();

            // Robolectric's WebView loads nothing, so the callbacks are made here in browser
            // order: page start, progress 10, main request, subresources, title, progress 100,
            // then page finish.
            client.onPageStarted(webView, loaded, null);
            chrome.onProgressChanged(webView, 10);
            show(activity, "page started");
            // Only this request is marked as main frame; each referenced file below is requested
            // with false.
            String html = request(client, webView, loaded, true);
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
            // Only double-quoted src and href values match, so single-quoted or unquoted
            // attributes are never requested.
            Matcher refs = Pattern.compile("(?:src|href)=\"([^\"]+)\"").matcher(html);
            while (refs.find()) {
                // Each reference is resolved against the loaded page URL. For example, "style.css"
                // on .../app/index.html becomes .../app/style.css, and "/x.js" becomes the server
                // root's /x.js.
                request(client, webView, new URL(new URL(loaded), refs.group(1)).toString(), false);
            }
            // Only the first title is used. Without DOTALL, a title that spans lines does not
            // match, and the loaded URL is reported instead.
            chrome.onReceivedTitle(webView, title.find() ? title.group(1) : loaded);
            chrome.onProgressChanged(webView, 100);
            show(activity, "page loaded");
            client.onPageFinished(webView, loaded);
            // Idling the main looper runs tasks posted to the main thread, so the final show()
            // sees their effects.
            ShadowLooper.idleMainLooper();
            show(activity, "page finished");
        }

        // The default steps are back, then close. Any step that is not "back" is treated as a
        // close.
        for (String step : System.getProperty("press", "back,close").split(",")) {
            if ("back".equals(step)) {
                activity.onBackPressed();
            } else {
                // post's boolean result is printed as whether a listener handled the close event.
                boolean handled = EventBus.forInstance(instanceId).post("EVENT_CLOSE_WEB_VIEW", null);
                System.out.println("close handled: " + handled);
            }
            System.out.println(step + ": finishing " + activity.isFinishing());
        }
        // The seen list is printed only after pause, stop and destroy, so it also holds events
        // recorded during teardown.
        controller.pause().stop().destroy();
        for (String event : seen) {
            System.out.println("event " + event);
        }
        server.stop();
    }

    /**
     * "none" gives null, which makes the caller leave the extra out. A value containing "://" is
     * used as it is, and anything else becomes a path on the local server with a leading slash
     * added.
     */
    static String extra(ResourceHostServer server, String value) {
        if ("none".equals(value)) {
            return null;
        }
        return value.contains("://") ? value : server.url("/" + value);
    }

    static void show(StandardWebActivity activity, String when) {
        // A missing fragment or progress bar prints "none", and a missing title view prints the
        // title as null.
        ProgressBar bar = activity.pageFragment == null ? null : activity.pageFragment.progressBar;
        System.out.println(when + ": title \"" + (activity.titleView == null ? null : activity.titleView.getText())
                + "\", progress " + (bar == null ? "none" : bar.getProgress()
                + (bar.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)")));
    }

    /** One request of the page as the WebView makes it; the body comes from the cache or network. */
    static String request(WebViewClient client, WebView webView, String url, boolean mainFrame) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(webView, new PageRequest(url, mainFrame));
        byte[] body;
        if (response != null) {
            // A non-null response means the cache answered, and its body is read from the
            // response's own stream.
            body = FileUtil.readBytes(response.getData(), true);
            System.out.println("request " + url + " -> cache: " + response.getStatusCode() + " "
                    + response.getMimeType() + ", " + body.length + " bytes");
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // For status 400 and above the error stream is read instead, because getInputStream
            // would throw. getErrorStream can return null, which gives an empty body.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? new byte[0] : FileUtil.readBytes(in, true);
            }
            System.out.println("request " + url + " -> not cached, network: " + code + ", " + body.length + " bytes");
        }
        // The body is decoded as UTF-8 whatever its MIME type, because the caller only scans it
        // for markup.
        return new String(body, StandardCharsets.UTF_8);
    }
}
