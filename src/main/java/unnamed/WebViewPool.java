/*
 * Process-wide pool of idle WebViews, created ahead of time so a page can be rendered without
 * waiting for one. Creation is done under lock.
 */
package unnamed;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class WebViewPool {
    public static volatile WebViewPool instance;

    public final ConcurrentLinkedQueue idleWebViews = new ConcurrentLinkedQueue();
    public final Object lock = new Object();

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * Adds one configured idle WebView when the pool has none. Must run on the main thread.
     */
    public void preload(Context context) {
        if (!idleWebViews.isEmpty()) {
            return;
        }
        WebView webView;
        synchronized (lock) {
            webView = new RoundedCornerWebView(new MutableContextWrapper(context));
        }
        WebUtils.configureWebView(webView);
        idleWebViews.offer(webView);
        Logger.info("WebPools", "preload: " + webView);
    }
}
