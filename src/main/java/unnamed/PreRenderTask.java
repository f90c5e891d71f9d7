/*
 * A page loading ahead of time in WebPreRenderPool: its WebView, clients and state.
 */
package unnamed;

import android.webkit.WebView;

public final class PreRenderTask {
    public WebView webView;
    public CachingWebViewClient webViewClient;
    public WebViewChromeClient chromeClient;
    public String eventId;
    /** True while the WebView is shown in a screen. */
    public boolean attached;
    public boolean completed;
    public boolean destroyOnFinish;
}
