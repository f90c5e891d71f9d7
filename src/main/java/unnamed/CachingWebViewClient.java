/*
 * WebView client that answers requests for manifest-based pages from an offline cache and reports
 * page-load timing and errors to event trackers. onPageStarted resets per-page hit statistics and
 * stores a start time keyed by URL. shouldInterceptRequest marks main-document milestones and
 * tries the cache. onPageFinished and reportLoadError read and remove that start time to compute
 * durations. pageUrl, pageId and homeUrl are set from outside and decide which page counts as
 * current, which errors are main-frame errors and when navigation is offered to the instance's
 * event bus.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iap.android.container.ams.resource.ResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachingWebViewClient extends WebViewClient {
    public Context context;
    /**
     * Looked up again on each interception while null and reused once found. With no extension
     * registered, offline serving stays off.
     */
    public ManifestExtension extensionModule;
    public String homeUrl;
    public String pageId;
    public WebViewPresenter webContext;
    public WebView webView;
    /**
     * Start time in milliseconds keyed by URL. onPageStarted puts it; onPageFinished or
     * reportLoadError removes it for that URL. A URL that neither finishes nor fails keeps its
     * entry.
     */
    public final HashMap pageStartTimes = new HashMap();
    /**
     * Written only while null, so it keeps the first URL whose finish was logged. Volatile so that
     * reads on other threads see the write.
     */
    public volatile String pageFinished = null;
    /**
     * When empty, reportLoadError compares against the WebView's current URL instead. The value is
     * also the key for the manifest check and the offline statistics.
     */
    public String pageUrl = "";
    /**
     * Set when an error hits the current page and not reset by this class. While set,
     * onPageFinished logs the failure behavior code.
     */
    public boolean mainFrameError = false;
    /**
     * Atomic because shouldInterceptRequest is called off the UI thread. A main-frame request sets
     * it, and the first later subresource request consumes it.
     */
    public final AtomicBoolean mainDocLoadPending = new AtomicBoolean(false);

    public CachingWebViewClient(Context context, WebView webView, WebViewPresenter webViewPresenter) {
        this.context = context;
        this.webView = webView;
        this.webContext = webViewPresenter;
    }

    /**
     * Returns a cached response only if three checks pass: a manifest extension exists, the
     * current page is a manifest app, and the request path's extension is in
     * OfflineResourceTypes.suffixes. In every other case it returns null, and the WebView loads
     * from the network.
     */
    public final WebResourceResponse interceptOfflineResource(Uri uri) {
        boolean offlineType;
        WebResourceResponse webResourceResponse = null;
        if (this.extensionModule == null) {
            this.extensionModule = (ManifestExtension) ExtensionManager.get(ManifestExtension.class);
        }
        ManifestExtension module = this.extensionModule;
        if (module == null) {
            return null;
        }
        String currentPageUrl = this.pageUrl;
        if (!((ManifestExtendModule) module).isManifestApp(currentPageUrl)) {
            return null;
        }
        ((ManifestExtendModule) this.extensionModule).getClass();
        if (uri == null || uri.getPath() == null) {
            offlineType = false;
        } else {
            String path = uri.getPath();
            int lastIndexOf = path.lastIndexOf(".");
            // The extension is the text after the last dot anywhere in the path. For example,
            // /js/app.min.js gives js, /v1.2/file gives 2/file, and a path with no dot gives null.
            String extension = lastIndexOf != -1 ? path.substring(lastIndexOf + 1) : null;
            List list = OfflineResourceTypes.suffixes;
            offlineType = OfflineResourceTypes.suffixes.contains(extension);
        }
        if (!offlineType) {
            return null;
        }
        ((ManifestExtendModule) this.extensionModule).getClass();
        // A cache lookup that throws is logged and treated as a miss.
        try {
            WebResourceResponse resource = ResourceManager.getInstance().getResourceCache().getResource(uri.toString());
            if (resource == null) {
                Logger.i("ManifestExtendModule", "interceptOfflineResource null: " + uri);
            } else {
                Logger.i("ManifestExtendModule", "interceptOfflineResource matched: " + uri.getPath());
            }
            webResourceResponse = resource;
        } catch (Exception e) {
            Logger.e("ManifestExtendModule", e.getMessage(), e);
        }
        boolean matched = webResourceResponse != null;
        try {
            // Only page URLs that passed through onPageStarted have a stats record. Each request
            // raises the request count, a hit also raises the hit count, and a miss stores its
            // authority plus path. Nothing here can change the returned response.
            ResourceHitStats stats = (ResourceHitStats) OfflineResourceStats.statsByUrl.get(currentPageUrl);
            if (stats != null) {
                stats.requestCount++;
                if (matched) {
                    stats.hitCount++;
                } else {
                    stats.missedUrls.add(uri.getAuthority() + uri.getPath());
                }
            }
        } catch (Exception ignored) {
            // statistics are best effort only
        }
        return webResourceResponse;
    }

    public final void clearHomeUrlIfNavigated(String url) {
        if (!TextUtils.isEmpty(this.homeUrl) && !TextUtils.isEmpty(url)) {
            String home = this.homeUrl;
            boolean samePage = false;
            if (!TextUtils.isEmpty(home) && !TextUtils.isEmpty(url)) {
                Uri homeUri = Uri.parse(home.replaceFirst("/+$", ""));
                Uri targetUri = Uri.parse(url.replaceFirst("/+$", ""));
                if (homeUri.getHost().equals(targetUri.getHost()) && homeUri.getPath().equals(targetUri.getPath())) {
                    samePage = true;
                }
            }
            if (samePage || url.contains(this.homeUrl)) {
                if (dispatchShouldOverrideUrl(url)) {
                    this.homeUrl = null;
                }
            }
        }
    }

    /**
     * Tracks the lifecycle step named by action under the app id; the url is only logged.
     */
    public final void onPageEvent(String url, String action) {
        Logger.i("AlipayWebViewClient", "onPageEvent: action=" + action + ", url=" + url);
        HashMap hashMap = new HashMap();
        hashMap.put("eventName", action);
        EventTracker.track(new TrackEvent(getAppId(), "a3753.b101271.c388217.d512469", hashMap));
    }

    /**
     * Shared by the three error callbacks. The failing URL is the current page if it equals
     * pageUrl, or the WebView's URL when pageUrl is empty, and in that case mainFrameError is set.
     * A tracking map with the scene, the time since onPageStarted and the page info is then
     * tracked.
     */
    public final void reportLoadError(String scene, String url, String errorCode, String errorMessage) {
        boolean isCurrentPage;
        boolean matchesWebView = true;
        if (TextUtils.isEmpty(this.pageUrl)) {
            if (this.webView == null || !TextUtils.equals(url, this.webView.getUrl())) {
                matchesWebView = false;
            }
            isCurrentPage = matchesWebView;
        } else {
            isCurrentPage = TextUtils.equals(url, this.pageUrl);
        }
        if (isCurrentPage) {
            this.mainFrameError = true;
        }
        HashMap params = MapUtils.newHashMap("url", url);
        HashMap hashMap = this.pageStartTimes;
        Long l = (Long) hashMap.get(url);
        String duration = "";
        // Duration stays empty when no start time was recorded. Example: a start of 1000 and a
        // current time of 1750 give 750.
        if (l != null && l.longValue() > 0) {
            duration = duration + (System.currentTimeMillis() - l.longValue());
        }
        params.put("scene", scene);
        params.put("duration", duration);
        // Dropping the start time means a later onPageFinished for the same URL reports timeCost
        // -1 and no duration.
        hashMap.remove(url);
        fillPageInfo(url, params);
        params.put("extSdkError", errorCode.concat(""));
        params.put("errorMessage", errorMessage);
        params.put("url", url);
        EventTracker.track(new TrackEvent(getAppId(), "a3753.b101271.c388193.d512446", params));
        String currentPageId = this.pageId;
        // This checks the flag, not isCurrentPage. After one main-frame error, every later error
        // is also recorded as a page-load error while pageId is set.
        if (this.mainFrameError && currentPageId != null) {
            ArrayMap arrayMap = new ArrayMap();
            arrayMap.put("pageLoadErrorInfo", params);
            ColorResources.recordEvent(WebEventType.PAGE_LOAD_ERROR, Long.valueOf(System.currentTimeMillis()), currentPageId, arrayMap);
        }
        String currentPageUrl = this.pageUrl;
        // The error is posted to the event bus only when the URL equals pageUrl ignoring case. An
        // empty pageUrl never matches here, even though it did match above.
        if (currentPageUrl != null && currentPageUrl.equalsIgnoreCase(url)) {
            EventBus.of(((WebViewRenderBundle) this.webContext.state).instanceId).post("EVENT_ON_RECEIVED_ERROR", new JSONObject(params));
        }
    }

    /**
     * Adds page descriptors to the given map in place. The prerender flag is set, with type P when
     * a prerender task exists for the URL. Load progress is added, and manifest apps get type M,
     * which overwrites P, plus offline hit stats. The stats always come from pageUrl, not from the
     * url argument.
     */
    public final void fillPageInfo(String url, HashMap hashMap) {
        hashMap.put("url", url);
        if (WebPreRenderPool.getInstance().getRenderedWebView(url) != null) {
            hashMap.put("isPrerender", "true");
            hashMap.put("loadWebAppType", "P");
        } else {
            hashMap.put("isPrerender", "false");
        }
        if (this.webView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.webView.getProgress());
            hashMap.put("pageLoadProgress", sb.toString());
        }
        ManifestExtension module = (ManifestExtension) ExtensionManager.get(ManifestExtension.class);
        if (module != null && ((ManifestExtendModule) module).isManifestApp(url)) {
            hashMap.put("loadWebAppType", "M");
            hashMap.putAll(OfflineResourceStats.getStats(this.pageUrl));
        }
        String currentPageUrl = this.pageUrl;
        // The stats are also added whenever url equals pageUrl ignoring case, even for pages that
        // are not manifest apps.
        if (currentPageUrl != null && currentPageUrl.equalsIgnoreCase(url)) {
            hashMap.putAll(OfflineResourceStats.getStats(this.pageUrl));
        }
    }

    /**
     * Returns default when the presenter, bundle or instance id is missing, so tracking always has
     * an app id.
     */
    public final String getAppId() {
        WebViewPresenter webViewPresenter = this.webContext;
        if (webViewPresenter != null) {
            WebViewRenderBundle webViewRenderBundle = (WebViewRenderBundle) webViewPresenter.state;
            if (webViewRenderBundle != null) {
                String appId = webViewRenderBundle.instanceId;
                if (appId != null) {
                    return appId;
                }
            }
        }
        return "default";
    }

    /**
     * Posts the URL as JSON to the instance's event bus and returns what the post returns, where
     * true means a listener took over navigation. With no presenter it returns false, so the
     * WebView loads normally. A JSON error is only logged, and the event is still posted without
     * the url.
     */
    public final boolean dispatchShouldOverrideUrl(String url) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", url);
        } catch (JSONException e) {
            WebUtils.logError("AlipayWebViewClient", "shouldOverrideUrlLoading json error url=" + e + " url=" + url);
        }
        WebViewPresenter webViewPresenter = this.webContext;
        if (webViewPresenter != null) {
            return EventBus.of(((WebViewRenderBundle) webViewPresenter.state).instanceId).post("EVENT_SHOULD_OVERRIDE_URL", jSONObject);
        }
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Does nothing when view is null. Otherwise it notifies the host, registers the JS bridge,
        // and registers the performance bridge as well when pageId is set. It then reports the
        // load and either fires the finish event or destroys a prerendered view.
        if (view != null) {
            if (this.webContext != null) {
                WebViewHost webViewHost = (WebViewHost) this.webContext.source;
                if (webViewHost != null) {
                    webViewHost.hideProgress();
                }
            }
            String appId = getAppId();
            try {
                JsBridge.injectBridgeScript(this.context, this.webView);
            } catch (Exception e) {
                WebUtils.logException("registerJSBridge error", e);
                HashMap errorParams = new HashMap();
                // IOException and other failures get different error codes, so the two causes can
                // be told apart in tracking.
                if (e instanceof IOException) {
                    errorParams.put("extSdkError", "1002");
                } else {
                    errorParams.put("extSdkError", "1006");
                }
                errorParams.put("url", this.webView.getUrl());
                EventTracker.track(new TrackEvent(appId, "a3753.b101271.c388188.d512344", errorParams));
            }
            if (this.pageId != null) {
                try {
                    JsBridge.injectPerformanceScript(this.context, this.webView);
                } catch (Exception e) {
                    WebUtils.logException("registerH5Performance error", e);
                }
            }
            Long l = (Long) this.pageStartTimes.get(url);
            // timeCost is -1 when no start time was recorded, for example because reportLoadError
            // already removed it; otherwise it is the elapsed milliseconds.
            long timeCost = l == null ? -1 : System.currentTimeMillis() - l.longValue();
            HashMap hashMap = new HashMap();
            hashMap.put("url", url);
            fillPageInfo(url, hashMap);
            String webInstanceId = "";
            // The duration, the tracking event and the prerender task update happen only when a
            // start time exists and the client still holds a WebView.
            if (l != null && l.longValue() > 0) {
                long loadDuration = System.currentTimeMillis() - l.longValue();
                WebView currentWebView = this.webView;
                if (currentWebView != null) {
                    String currentUrl = currentWebView.getUrl();
                    if (this.pageFinished == null) {
                        Logger.i("AlipayWebViewClient", "onPageFinished: " + currentUrl + " nativePageFinished, cost=" + loadDuration);
                        this.pageFinished = currentUrl;
                    }
                    this.pageStartTimes.remove(url);
                    hashMap.put("duration", "" + loadDuration);
                    EventTracker.track(new TrackEvent(getAppId(), "a3753.b101271.c388193.d512419", hashMap));
                    try {
                        // Stores the finished URL on the prerender task registered for pageId. Any
                        // failure is only logged, so the rest of the finish handling still runs.
                        if (this.pageId != null && WebPreRenderPool.getInstance().getWebPageContext(this.pageId) != null) {
                            WebPreRenderPool.getInstance().getWebPageContext(this.pageId).finalUrl = currentUrl;
                        }
                    } catch (Exception e) {
                        Logger.w("AlipayWebViewClient", "onPageStarted", e);
                    }
                }
            }
            hashMap.put("timeCost", "" + timeCost);
            PreRenderTask preRenderTask = WebPreRenderPool.getInstance().getRenderedWebView(url);
            WebViewPresenter webViewPresenter = this.webContext;
            if (webViewPresenter != null) {
                webInstanceId = ((WebViewRenderBundle) webViewPresenter.state).webInstanceId;
            }
            // Success needs a WebView at progress 100 and no main-frame error; otherwise the
            // failure code is logged.
            if (this.webView == null || this.webView.getProgress() != 100 || this.mainFrameError) {
                BehaviorTracker.track(webInstanceId, "a3753.b101271.c388189.d512350", System.currentTimeMillis(), hashMap);
            } else {
                BehaviorTracker.track(webInstanceId, "a3753.b101271.c388193.d512420", System.currentTimeMillis(), hashMap);
            }
            // A prerender task marked destroyOnFinish has its WebView destroyed and released from
            // the pool. In that case neither the finish event nor super is called.
            if (preRenderTask == null || !preRenderTask.destroyOnFinish) {
                onPageEvent(url, "h5PageFinished");
                super.onPageFinished(view, url);
                return;
            }
            this.webView.destroy();
            WebPreRenderPool.getInstance().recycleWebView(url);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Logger.i("AlipayWebViewClient", "=====onPageStarted ");
        if (view != null) {
            HashMap statsByUrl = OfflineResourceStats.statsByUrl;
            ResourceHitStats stats = new ResourceHitStats();
            stats.requestCount = 0;
            stats.hitCount = 0;
            stats.missedUrls = new ArrayList();
            statsByUrl.put(url, stats);
            Logger.i("AlipayWebViewClient", "onPageStarted: url = " + url + ", view.getUrl() = " + view.getUrl());
            // The start time and event are keyed by view.getUrl(), not by the url argument.
            // onPageFinished and reportLoadError look it up by their own url argument, so
            // durations appear only when the two strings are equal.
            String currentUrl = view.getUrl();
            WebViewPresenter webViewPresenter = this.webContext;
            if (webViewPresenter != null) {
                WebViewHost webViewHost = (WebViewHost) webViewPresenter.source;
                if (webViewHost != null) {
                    webViewHost.onPageStarted();
                }
            }
            Long startTime = Long.valueOf(System.currentTimeMillis());
            this.pageStartTimes.put(currentUrl, startTime);
            onPageEvent(currentUrl, "h5PageStarted");
            super.onPageStarted(view, currentUrl, bitmap);
            HashMap pageInfo = new HashMap();
            fillPageInfo(currentUrl, pageInfo);
            WebViewPresenter presenter = this.webContext;
            String webInstanceId;
            if (presenter != null) {
                webInstanceId = ((WebViewRenderBundle) presenter.state).webInstanceId;
            } else {
                webInstanceId = "";
            }
            BehaviorTracker.track(webInstanceId, "a3753.b101271.c388217.d512462", System.currentTimeMillis(), pageInfo);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        reportLoadError("onReceivedError", failingUrl, errorCode + "", description);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        String url;
        String reason;
        super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
        WebUtils.logError("AlipayWebViewClient", "onReceivedHttpError...");
        String statusCode = "";
        if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
            url = statusCode;
        } else {
            url = webResourceRequest.getUrl().toString();
        }
        if (webResourceResponse != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(webResourceResponse.getStatusCode());
            String code = sb.toString();
            String reasonPhrase = webResourceResponse.getReasonPhrase();
            statusCode = code;
            reason = reasonPhrase;
        } else {
            reason = "onReceivedHttpError";
        }
        reportLoadError("onReceivedHttpError", url, statusCode, reason);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(view, sslErrorHandler, sslError);
        if (sslError != null) {
            try {
                String url = "";
                if (view != null) {
                    url = view.getUrl();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(sslError.getPrimaryError());
                reportLoadError("onReceivedSslError", url, sb.toString(), sslError.toString());
            } catch (Throwable th) {
                WebUtils.logException("onReceivedSslError", th);
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        WebResourceResponse webResourceResponse;
        Uri url = webResourceRequest.getUrl();
        try {
            // A main-frame request sets the pending flag and records navigation start and
            // main-document start. The first non-main-frame request afterwards clears the flag
            // with compareAndSet and records main-document loaded, so that event fires once per
            // navigation even when requests arrive at the same time.
            if (webResourceRequest.isForMainFrame()) {
                this.mainDocLoadPending.set(true);
                if (this.pageId != null) {
                    ColorResources.recordEvent(WebEventType.NAVIGATION_START, Long.valueOf(System.currentTimeMillis()), this.pageId, null);
                    ColorResources.recordEvent(WebEventType.MAIN_DOC_LOAD_START, Long.valueOf(System.currentTimeMillis()), this.pageId, null);
                }
            } else if (this.mainDocLoadPending.compareAndSet(true, false) && this.pageId != null) {
                ColorResources.recordEvent(WebEventType.MAIN_DOC_LOADED, Long.valueOf(System.currentTimeMillis()), this.pageId, null);
            }
        } catch (Exception e) {
            Logger.w("AlipayWebViewClient", "shouldInterceptRequest", e);
        }
        WebResourceResponse cachedResponse = null;
        // Non-GET requests and requests without a URL skip the cache.
        if (!"GET".equals(webResourceRequest.getMethod()) || url == null) {
            webResourceResponse = null;
        } else {
            webResourceRequest.getRequestHeaders();
            cachedResponse = interceptOfflineResource(url);
            boolean matched = cachedResponse != null;
            Logger.i("AlipayWebViewClient", "matched cache result :" + matched + " | " + url.getPath());
            webResourceResponse = cachedResponse;
        }
        if (webResourceResponse == null) {
            webResourceResponse = super.shouldInterceptRequest(view, webResourceRequest);
        }
        if (url != null) {
            try {
                // Exceptions from the home check are logged, so the response is still returned.
                clearHomeUrlIfNavigated(url.toString());
            } catch (Exception e) {
                Logger.w("AlipayWebViewClient", "shouldInterceptRequest", e);
            }
        }
        return webResourceResponse;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null) {
            return false;
        }
        Logger.i("AlipayWebViewClient", "shouldOverrideUrlLoading: url = " + url + ", view.getUrl() = " + view.getUrl());
        if (TextUtils.isEmpty(url)) {
            WebUtils.logError("AlipayWebViewClient", "shouldOverrideUrlLoading return false because url is empty!");
            return false;
        }
        HashMap params = MapUtils.newHashMap("url", url);
        EventTracker.track(new TrackEvent(getAppId(), "a3753.b101271.c388217.d513223", params));
        if (dispatchShouldOverrideUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
            return super.shouldOverrideUrlLoading(view, webResourceRequest);
        }
        return shouldOverrideUrlLoading(view, webResourceRequest.getUrl().toString());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse interceptOfflineResource = interceptOfflineResource(Uri.parse(url));
        if (interceptOfflineResource == null) {
            return super.shouldInterceptRequest(view, url);
        }
        return interceptOfflineResource;
    }
}
