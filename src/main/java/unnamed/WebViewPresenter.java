/*
 * Hosts a WebView page. createWebView either takes a pre-rendered WebView from WebPreRenderPool or
 * builds and configures a new RoundedCornerWebView. startLoad then rebinds the pooled clients or
 * loads the URL itself, recording load events with BehaviorTracker. finishPage lets the host take over
 * closing before the Activity is finished. The same Object fields are also filled by other
 * constructors: parsed payment-session JSON, tooltip window setup, component modules and a
 * provider map. Each method casts the fields to the types its own constructor stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;
import com.welnevik.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is typed Object, so its meaning depends on which constructor built the instance; the
 * methods cast without checking.
 */
public final class WebViewPresenter implements ValueProvider, JsApiCallback {
    public final Object owner;
    public Object webClient;
    public final Object state;
    public final Object clientId;
    public Object extendInfo;
    public Object source;
    /**
     * In the Activity path this holds the RenderState that createWebView sets and startLoad reads.
     */
    public Object webViewState;

    /**
     * Parses one payment-session metadata object. The payment config goes into owner, the action
     * into webViewState, payment-method info into webClient and the security config into state. A
     * missing section still leaves a default object in place.
     */
    public WebViewPresenter(String sourceTag, JSONObject source) {
        this.source = source;
        source.optBoolean("needAccountConfirmPage", true);

        JSONObject paymentSessionConfig = source.optJSONObject("paymentSessionConfig");
        // Built even when paymentSessionConfig is absent; its scene fields are then left unset.
        BridgeMessage bridgeMessage = new BridgeMessage((byte) 1);
        bridgeMessage.sessionConfig = paymentSessionConfig;
        if (paymentSessionConfig != null) {
            bridgeMessage.productScene = paymentSessionConfig.optString("productScene");
            bridgeMessage.paymentMethodCategoryType = paymentSessionConfig.optString("paymentMethodCategoryType");
            bridgeMessage.productSceneVersion = paymentSessionConfig.optString("productSceneVersion");
        }
        this.owner = bridgeMessage;

        JSONObject action = source.optJSONObject("action");
        // The only action value kept is requireFastSdk; with no action object it keeps its
        // default.
        PaymentAction actionConfig = new PaymentAction();
        if (action != null) {
            action.optBoolean("autoDebitWithToken");
            action.optBoolean("amountConfirmRequired");
            action.optBoolean("enableSignAgreement");
            action.optBoolean("skipSdkQuery", false);
            actionConfig.requireFastSdk = action.optBoolean("requireFastSdk");
            action.optBoolean("nonCompliant");
            action.optBoolean("nonInitSecuritySDK");
            action.optBoolean("signButtonDisplay");
            action.optBoolean("userSignAgreement");

            JSONObject skipSdkQueryForm = action.optJSONObject("skipSdkQueryForm");
            if (skipSdkQueryForm != null) {
                skipSdkQueryForm.optString("version", "");
                skipSdkQueryForm.optString("platform", "");
            }

            JSONObject appConfig = action.optJSONObject("app");
            if (appConfig != null) {
                appConfig.optString("signType");
            }
        }
        this.webViewState = actionConfig;

        Object holder = TaskCompletionHolder.shared;
        JSONObject paymentMethodInfoView = source.optJSONObject("paymentMethodInfoView");
        TaskCompletionHolder paymentMethodInfo = new TaskCompletionHolder((byte) 17, false);
        if (paymentMethodInfoView != null) {
            paymentMethodInfoView.optString("externalLogonId");
            paymentMethodInfoView.optString("icon");
            paymentMethodInfoView.optString("paymentMethodName");
            // Only paymentMethodType is stored on the holder that becomes webClient.
            paymentMethodInfo.paymentMethodType = paymentMethodInfoView.optString("paymentMethodType");
            paymentMethodInfoView.optString("privacyLink");
            paymentMethodInfoView.optString("tandCLink");
            paymentMethodInfoView.optString("termsLink");
        }
        this.webClient = paymentMethodInfo;

        JSONObject moneyView = source.optJSONObject("moneyView");
        if (moneyView != null) {
            moneyView.optString("amount");
            moneyView.optString("currency");
            moneyView.optString("currencyLabel");
            moneyView.optString("formattedAmount");
        }

        JSONObject securityConfig = source.optJSONObject("securityConfig");
        // Always created, even when securityConfig is missing and null is passed in.
        this.state = new SecurityConfig(securityConfig);

        JSONObject authUrlInfo = source.optJSONObject("authUrlInfo");
        if (authUrlInfo != null) {
            authUrlInfo.optString("appIdentifier");
            authUrlInfo.optString("applinkUrl");
            authUrlInfo.optString("schemeUrl");
            authUrlInfo.optString("normalUrl");
            authUrlInfo.optString("authUrl");
            authUrlInfo.optBoolean("openInApp");
        }

        // extendInfo may arrive as a JSON string or as an object
        Object extendInfoValue = source.opt("extendInfo");
        // When the key is absent, extendInfo stays null, and AMSPaymentSessionData then skips its
        // extendInfo logging.
        if (extendInfoValue != null) {
            if (extendInfoValue instanceof String) {
                String extendInfoStr = (String) extendInfoValue;
                try {
                    JSONObject json = new JSONObject(extendInfoStr);
                    this.extendInfo = new FlagValue(json);
                } catch (JSONException e) {
                    // A malformed string is only logged, and extendInfo stays null; the
                    // constructor itself does not fail.
                    WebUtils.logExceptionForApp(sourceTag, "PaymentSessionMetaData", e);
                }
            } else if (extendInfoValue instanceof JSONObject) {
                FlagValue flagValue = new FlagValue((JSONObject) extendInfoValue);
                this.extendInfo = flagValue;
            } else {
                // A value that is neither a String nor a JSONObject, such as a number, becomes a
                // FlagValue over an empty object.
                FlagValue flagValue = new FlagValue(new JSONObject());
                this.extendInfo = flagValue;
            }
        }

        // optString gives an empty string rather than null when clientId is missing.
        String clientId = ((JSONObject) this.source).optString("clientId");
        this.clientId = clientId;
    }

    @Override
    public Object get() {
        RequestWrapper wrapper = (RequestWrapper) this.extendInfo;
        return ((AppComponent) wrapper.get());
    }

    /**
     * Activity path: owner is the Activity, source the host, state the page parameters. extendInfo
     * becomes the provider map used by getProvider and setProvider.
     */
    public WebViewPresenter(Activity owner, WebViewHost source, WebViewRenderBundle state) {
        extendInfo = new ConcurrentHashMap<>();
        this.owner = owner;
        this.source = source;
        this.state = state;
        boolean isManifestMode = state.isManifestMode;
        // The WebAppService kept in clientId is used only by startLoad, to tag loads of web-app
        // URLs.
        clientId = (WebAppService) ServiceRegistry.get(WebAppService.class);
        EventBus eventBus = EventBus.of(state.instanceId);
        HandlerListener closeHandler = new HandlerListener(this, (byte) 1);
        // Registers this presenter's close handler on the event bus for the page's instance id
        // under the key EVENT_CLOSE_WEB_VIEW; registering again with the same id replaces the
        // earlier handler.
        eventBus.listeners.put("EVENT_CLOSE_WEB_VIEW", closeHandler);
    }

    public WebViewPresenter() {
        owner = new HashMap<>();
        webClient = new HashMap<>();
        state = new HashMap<>();
        new ArrayList<>();
        clientId = new HashMap<>();
        extendInfo = new HashMap<>();
    }

    /**
     * Stores each argument unchanged; the field names do not match the argument roles, so callers
     * must read the fields by position.
     */
    public WebViewPresenter(String source, ToolsModule webViewState, StoreHandle webClient, String owner,
                            LoadOptions state, SourceHandle clientId, ReentrantLock extendInfo) {
        this.source = source;
        this.webViewState = webViewState;
        this.webClient = webClient;
        this.state = state;
        this.clientId = clientId;
        this.extendInfo = extendInfo;
        this.owner = owner;
    }

    // tooltip popup window setup
    public WebViewPresenter(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        webClient = params;
        state = new Rect();
        // Two-element int arrays and a Rect are allocated once for later use.
        clientId = new int[2];
        extendInfo = new int[2];
        this.source = context;
        View view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        owner = view;
        webViewState = (TextView) view.findViewById(R.id.message);
        // The window title is the class's simple name, and the package name comes from the given
        // context.
        params.setTitle(WebViewPresenter.class.getSimpleName());
        params.packageName = context.getPackageName();
        params.type = 1002;
        params.width = -2;
        params.height = -2;
        params.format = -3;
        params.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        params.flags = 24;
    }

    /**
     * Component path: the five modules from the extension are stored in owner, webViewState,
     * webClient, state and clientId.
     */
    public WebViewPresenter(ComponentSource source, ComponentConfig extension) {
        ContextModule context = extension.context;
        EarningsModule estimateEarnings = extension.estimateEarnings;
        ToolsModule tools = extension.tools;
        ListModule videoEcpms = extension.videoEcpms;
        ListModule expandedItems = extension.expandedItems;

        // Each getClass call dereferences the module, so a null module throws before any field is
        // assigned.
        context.getClass();
        estimateEarnings.getClass();
        tools.getClass();
        videoEcpms.getClass();
        expandedItems.getClass();

        this.source = source;
        this.owner = context;
        this.webViewState = estimateEarnings;
        this.webClient = tools;
        this.state = videoEcpms;
        this.clientId = expandedItems;
        // The factory receives this presenter, and the wrapped result in extendInfo is what get()
        // returns.
        ComponentFactory callback = new ComponentFactory(this, (byte) 0);
        this.extendInfo = WebUtils.wrapRequest(callback);
    }
    /**
     * Looks up the entry keyed by the H5TransparentBaseActivity class name. It returns null when
     * the map is missing or empty, or when no provider was set.
     */
    public Object getProvider() {
        ConcurrentHashMap<String, Object> providerMap = (ConcurrentHashMap<String, Object>) this.extendInfo;
        if (providerMap != null) {
            if (providerMap.isEmpty()) {
                return null;
            }
            String providerName = H5TransparentBaseActivity.class.getName();
            Object provider = providerMap.get(providerName);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }
    /**
     * The key is always the class name, so each call replaces the previous provider; the map is a
     * ConcurrentHashMap only when the Activity constructor built this instance.
     */
    public void setProvider(H5TransparentBaseActivity provider) {
        String providerName = H5TransparentBaseActivity.class.getName();
        if (TextUtils.isEmpty(providerName)) {
            WebUtils.logError("WebViewPresenter", "setProvider error: providerName is empty!");
            return;
        }
        ConcurrentHashMap<String, Object> providerMap = (ConcurrentHashMap<String, Object>) this.extendInfo;
        if (providerMap != null) {
            providerMap.put(providerName, provider);
        }
    }
    /**
     * createWebView must have run first, because webViewState is cast to RenderState here.
     * Pre-rendered views only have their pooled clients rebound to this presenter. Fresh views get
     * their URL loaded, unless manifest mode is on.
     */
    public void startLoad(LoadCallback task) {
        Activity context = (Activity) this.owner;
        WebViewRenderBundle renderItem = (WebViewRenderBundle) this.state;
        long start = renderItem.urlStartTime;
        boolean isEmbedInManifest = renderItem.isManifestMode;

        Logger.info("WebViewPresenter", "startLoad# isManifestMode=" + isEmbedInManifest + ", originalUrl=" + renderItem.originUrl);
        HashMap<String, String> behaviourPro = new HashMap<String, String>();
        behaviourPro.put("isPrerender", "" + ((RenderState) this.webViewState).preRendered);
        behaviourPro.put("url", renderItem.originUrl);
        behaviourPro.put("timestamp", String.valueOf(System.currentTimeMillis()));
        long currentTime = System.currentTimeMillis();

        // A start time of 0 means none was recorded, so the start event is skipped.
        if (start != 0L) {
            String spaceCode = "a3753.b101271.c388217.d513256";
            BehaviorTracker.track(renderItem.webInstanceId, spaceCode, start, behaviourPro);
        }

        // On the pre-rendered path, onStart runs here; unless manifest mode returns early
        // below, it runs again at the end of the method.
        if (((RenderState) this.webViewState).preRendered) {
            task.onStart();

            // The pool is searched again by URL, because createWebView keeps only the WebView and
            // not the pooled task.
            PreRenderTask prepareRenderItem = WebPreRenderPool.getInstance().getRenderedWebView(renderItem.originUrl);
            if (prepareRenderItem != null) {
                Logger.info("WebViewPresenter", "startLoad: preRendered item ");
                WebViewChromeClient chromeClient = prepareRenderItem.chromeClient;
                // Pointing the pooled chrome client and WebView client at this presenter and
                // Activity routes the pre-rendered page's callbacks here.
                chromeClient.renderHost = this;
                chromeClient.bridge = JsBridge.getInstance(renderItem.instanceId);

                CachingWebViewClient webViewClient = prepareRenderItem.webViewClient;
                webViewClient.webContext = this;
                webViewClient.context = context;
            } else {
                WebUtils.logError("WebViewPresenter", "startLoad: renderItem is null ");
            }

            String spaceCode = "a3753.b101271.c388193.d512378";
            BehaviorTracker.track(renderItem.webInstanceId, spaceCode, null, behaviourPro);
        }

        RenderState webViewResource = (RenderState) this.webViewState;
        // In manifest mode no URL is loaded and no load event is sent, and onStart is not
        // called after this point.
        if (isEmbedInManifest) {
            return;
        }

        if (!webViewResource.preRendered) {
            String url = renderItem.originUrl;
            WebView webView = (WebView) webViewResource.webView;

            // A missing WebView or Activity and an empty URL are only logged, but the load event
            // below is still tracked.
            if (webView == null || context == null) {
                WebUtils.logError("WebViewPresenter", "loadUrl error: " + "mWebView or mContext is null!");
            } else if (!TextUtils.isEmpty(url)) {
                // This cast holds only because createWebView made a CachingWebViewClient whenever
                // the view was not pre-rendered. pageUrl is set before loadUrl, so the client
                // already knows the URL when callbacks arrive.
                CachingWebViewClient client = (CachingWebViewClient) this.webClient;
                client.pageUrl = url;
                ((WebView) ((RenderState) this.webViewState).webView).loadUrl(url);
                Logger.info("WebViewPresenter", "loadUrl: " + url);
            } else {
                WebUtils.logError("WebViewPresenter", "loadUrl error: " + "url is null!");
            }

            WebAppService webAppService = (WebAppService) this.clientId;
            // A registered web app is tagged M; otherwise a URL in the pool's preloaded set is
            // tagged P; any other URL gets no loadWebAppType.
            if (webAppService != null && ((WebAppServiceImpl) webAppService).isWebApp(renderItem.originUrl)) {
                behaviourPro.put("loadWebAppType", "M");
            } else if (((HashSet) WebPreRenderPool.getInstance().tertiaryStore).contains(renderItem.originUrl)) {
                behaviourPro.put("loadWebAppType", "P");
            }

            String spaceCode = "a3753.b101271.c388193.d512378";
            BehaviorTracker.track(renderItem.webInstanceId, spaceCode, currentTime, behaviourPro);
        }

        task.onStart();
    }
    /**
     * Builds the RenderState and stores it in webViewState. A pooled WebView for the origin URL is
     * reused with both flags set. Otherwise a new RoundedCornerWebView gets configured and gets its own
     * WebView and chrome clients.
     */
    public RenderState createWebView() {
        Activity activity = (Activity) this.owner;
        WebViewRenderBundle renderBundle = (WebViewRenderBundle) this.state;
        String originalUrl = renderBundle.originUrl;

        RenderState webViewResource = new RenderState((byte) 1);

        webViewResource.preRendered = false;
        webViewResource.reused = false;

        WebView webView;

        // Example: if the pool holds an entry for this URL with a WebView, that view is used, and
        // preRendered and reused become true.
        PreRenderTask renderItem = WebPreRenderPool.getInstance().getRenderedWebView(originalUrl);
        if (renderItem != null) {
            webView = renderItem.webView;

            webViewResource.preRendered = true;
            webViewResource.reused = true;
        } else {
            webView = null;
        }

        if (webView == null) {
            webView = new RoundedCornerWebView(activity);
        } else {
            // The pooled view was made on the app context; from now on it lives in this activity.
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        }

        webViewResource.webView = webView;

        // Assigned before the clients are built, because their constructors read the WebView back
        // through webViewState.
        this.webViewState = webViewResource;
        if (!webViewResource.preRendered) {
            WebUtils.configureWebView(webView);

            CachingWebViewClient webViewClient = new CachingWebViewClient(activity, (WebView) ((RenderState) this.webViewState).webView, this);
            this.webClient = webViewClient;
            ((WebView) ((RenderState) this.webViewState).webView).setWebViewClient(webViewClient);

            // The JS bridge is scoped to the page's instance id, the same id used for the event
            // bus in the constructor.
            JsBridge jsBridge = JsBridge.getInstance(renderBundle.instanceId);
            WebViewChromeClient webChromeClient = new WebViewChromeClient((WebView) ((RenderState) this.webViewState).webView, this, jsBridge);
            ((WebView) ((RenderState) this.webViewState).webView).setWebChromeClient(webChromeClient);
        } else {
            // webClient is cleared for pooled views, which keep the clients they were pre-rendered
            // with.
            this.webClient = null;
        }

        return webViewResource;
    }
    /**
     * The host gets the first chance to close. If onCloseRequested returns true, nothing else
     * happens.
     */
    public void finishPage() {
        WebViewHost params = (WebViewHost) this.source;

        if (params != null && params.closeWebView()) {
            return;
        }

        Activity activity = (Activity) this.owner;
        if (activity != null) {
            activity.finish();
        } else {
            // With no Activity the page lives only in the pre-render pool, so its entry for the
            // origin URL is removed instead.
            WebPreRenderPool.getInstance().recycleWebView(((WebViewRenderBundle) this.state).originUrl);
        }
    }
}
