/*
 * Hosts one web page in an activity. onCreate copies the intent extras into a WebViewRenderBundle.
 * When both url and originUrl are set, a WebViewPresenter creates the web container and starts
 * loading, and the title view, back button and status bar are wired up. Each lifecycle callback
 * posts an EVENT_ON_* event on the EventBus of instanceId, with a payload naming the WebView and
 * the activity class; resume and pause also push an SDK_TO_APP message into the page. The
 * presenter reports progress, titles and close requests back through the WebViewHost methods.
 * onDestroy undoes the wiring: bus subscriptions, the WebView itself, per-page JS callbacks and
 * presenter data.
 */
package com.alipay.plus.webview.render.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnevik.app.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Assertions;
import unnamed.BackClickListener;
import unnamed.BiometricCompat;
import unnamed.BusManager;
import unnamed.CachingWebViewClient;
import unnamed.DebugUtils;
import unnamed.EventBus;
import unnamed.JsBridge;
import unnamed.Logger;
import unnamed.NativePageFragment;
import unnamed.PageFragment;
import unnamed.PluginSubscriber;
import unnamed.TaskCompletionHolder;
import unnamed.WebContainer;
import unnamed.WebUtils;
import unnamed.WebViewHost;
import unnamed.WebViewPresenter;
import unnamed.WebViewRenderBundle;
import unnamed.WebViewSubscriber;

/**
 * 标准web
 *
 */
public class StandardWebActivity extends Activity implements WebViewHost {

    /**
     * Returned as the title bar height when there is no title layout.
     */
    public static final int NO_VALUE = 0;

    private static final String TAG = "StandardWebActivityTag";
    /**
     * Progress and title-bar calls do nothing while this is null, and leave it alone when it is a
     * NativePageFragment.
     */
    public PageFragment pageFragment;

    public ViewGroup titleLayout;

    public TextView titleView;
    public WebView webView;
    public WebContainer webContainer;
    public WebViewPresenter webBridge;

    /**
     * Built in onCreate from the intent extras; url and originUrl decide whether a page is loaded
     * at all.
     */
    public WebViewRenderBundle renderBundle;

    /**
     * Key for the EventBus, JsBridge and BusManager instances this activity talks to; it is
     * "singleton" when the intent carries none.
     */
    public String instanceId;


    /**
     * Subclasses clear this before calling onCreate to skip the white status-bar setup.
     */
    public boolean showStatusBar = true;

   @Override
    public final int getTitleBarHeight() {
       // The height is 0 until the layout has been measured.
       if(titleLayout != null ) {
           return titleLayout.getHeight();
       }
       return NO_VALUE;
    }

    @Override
    public final void updateProgress(int value) {
        if (pageFragment != null) {
            if( pageFragment instanceof NativePageFragment) {
                return;
            }
            if (pageFragment.progressBar != null) {
                pageFragment.progressBar.setProgress(value);
            }
        }
    }

    @Override
    public final void onPageStarted() {
        if (pageFragment != null) {
            if( pageFragment instanceof NativePageFragment) {
                return;
            }
            if (pageFragment.progressBar != null) {
                pageFragment.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public final void hideProgress() {
        if (pageFragment != null) {
            if( pageFragment instanceof NativePageFragment) {
                return;
            }
            // The bar is reset to 0 as it is hidden, so the next page load starts it from empty.
            if (pageFragment.progressBar != null) {
                pageFragment.progressBar.setVisibility(View.GONE);
                pageFragment.progressBar.setProgress(0);
            }
        }
    }

    @Override
    public final boolean closeWebView() {
        // References are dropped before finish, so later callbacks such as onBackPressed and
        // sendSdkMessage see no WebView. onDestroy still reaches the WebView through
        // webBridge.webViewState. Always reports true.
        this.webContainer = null;
        this.webView = null;
        this.finish();
        return true;
    }

    /**
     * 不设置标题默认显示动态标题
     *
     * @param pageTitle page title
     */
    @Override
    public final void setTitle(String pageTitle) {
        if (titleView != null) {
            // Only an empty title is filled. A title set in the layout therefore wins, and once a
            // page title is shown, later titles are ignored.
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(pageTitle);
            }
        }
    }

    /**
     * Subclasses override this to swap the layout passed to setContentView.
     */
    public int getLayoutResId() {
        return R.layout.alipay_activity_standard_web;
    }

    public String getFragmentClassName() {
        return PageFragment.class.getName();
    }

    public final void postEvent(String eventName ) {
        // Events go to the EventBus of this activity's instanceId, so instanceId must already be
        // set; initInstance sets it before its first post.
        EventBus.forInstance(this.instanceId).post(eventName, buildEventPayload());
    }

    public final String getWebViewInstanceId() {
        if (this.webView != null) {
            // The id is the WebView's hashCode as a decimal string, the same key format onDestroy
            // uses for JsBridge page callbacks; for example, hash 123456 gives "123456".
            return String.valueOf(this.webView.hashCode());
        } else {
            // Before webView is set, falls back to the fragment's container. Returns null when any
            // link in that chain is missing.
            PageFragment fragment = this.pageFragment;
            if (fragment == null) {
                return null;
            }
            WebContainer container = fragment.container;
            if (container == null ) {
                return null;
            }
            WebView webView = (WebView) container.webView;

            if (webView == null) {
                return null;
            } else {
                return String.valueOf(webView.hashCode());
            }
        }
    }

    public final JSONObject buildEventPayload() {
        JSONObject data = new JSONObject();
        try {
            // org.json drops a key whose value is null, so with no WebView the payload holds only
            // activityClass, which reads "class " followed by the class name.
            data.put("webViewInstanceId", this.getWebViewInstanceId());
            data.put("activityClass", this.getClass().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public final void initInstance(Bundle savedInstanceState) {
        // Runs Activity.onCreate directly, which is why the overriding onCreate never calls super
        // itself.
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // An intent without extras, or extras without instanceId, fall back to "singleton".
            instanceId = getIntent().getExtras().getString("instanceId","singleton");
        } else {
            instanceId = "singleton";
        }
        // Posted before renderBundle is built and before webView is set.
        postEvent("EVENT_ON_ONCREATE");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();

        this.initInstance(savedInstanceState);
        Logger.info(TAG, "WebActivity onCreate start: ");

        Bundle bundle = getIntent().getExtras();

        WebViewRenderBundle chBundle = new WebViewRenderBundle();
        // Missing extras leave every bundle field at its default with url empty, which ends
        // onCreate early and makes onResume finish.
        if (bundle != null) {
            chBundle.url = bundle.getString("url");
            chBundle.originUrl = bundle.getString("originUrl");
            chBundle.interceptUrl = bundle.getString("interceptUrl");
            // Without webInstanceId, the bundle object's own hashCode becomes the id.
            chBundle.webInstanceId = bundle.getString("webInstanceId", "" + chBundle.hashCode());
            chBundle.pageId = bundle.getString("pageId");
            chBundle.transparentTitle = bundle.getString("transparentTitle");
            chBundle.startMethod = bundle.getString("startMethod");
            chBundle.postParams = bundle.getString("postParams");
            chBundle.instanceId = bundle.getString("instanceId");
            // Absent numeric and boolean extras read as 0, 0L, 0f or false. Note that the
            // dimAmount extra is stored as maskAlpha.
            chBundle.manifestHashCode = bundle.getInt("manifestCode");
            chBundle.urlStartTime = bundle.getLong("containerStartTime");
            chBundle.isManifestMode = bundle.getBoolean("manifestMode");
            chBundle.windowGravity = bundle.getInt("windowGravity");
            chBundle.closeButtonHidden = bundle.getBoolean("closeButtonHidden");
            chBundle.disableRound = bundle.getBoolean("disableRound");
            chBundle.disableWindowAnim = bundle.getBoolean("disableWindowAnim");
            chBundle.isShowCustomAnimation = bundle.getBoolean("isShowCustomAnimation");
            chBundle.canCloseOnOutsideClick = bundle.getBoolean("canCloseOnOutsideClick");
            chBundle.disableScreenRecord = bundle.getBoolean("disableScreenRecord");
            chBundle.screenRotateAngle = bundle.getString("screenRotateAngle");
            chBundle.webviewBackgroundColor = bundle.getString("webviewBackgroundColor");
            chBundle.maskAlpha = bundle.getFloat("dimAmount");
            try {
                // A missing key parses as "UNSPECIFIED". A value DebugUtils cannot parse is only
                // logged, and screenOrientation keeps its default.
                String screenOreintation = bundle.getString("ScreenOrientation", "UNSPECIFIED");
                chBundle.screenOrientation = DebugUtils.orientationFromName(screenOreintation);
            } catch (Exception e) {
                Logger.info("WebViewRenderBundle", "fromBundle: error in key : ScreenOrientation");
            }
            Logger.info("WebViewRenderBundle", "bundle param: " + chBundle);
        } else {
            Logger.info("WebViewRenderBundle", "bundle is null ... ");
        }
        this.renderBundle = chBundle;

        // Set before the url check, so even an activity without url has its layout when onResume
        // closes it.
        setContentView(this.getLayoutResId());

        // Without url there is no presenter, WebView, title or status-bar setup. webBridge stays
        // null, so onDestroy skips its cleanup.
        if (TextUtils.isEmpty(this.renderBundle.url)) {
            return;
        }
        // 禁止录屏时设置FLAG_SECURE
        if (this.renderBundle.disableScreenRecord) {
            getWindow().addFlags(8192);
        }
        if (!TextUtils.isEmpty(renderBundle.screenRotateAngle)) {
            try {
                // The angle is in degrees and turns only the content view; for example, "90"
                // rotates it a quarter turn. A non-numeric value is caught and logged.
                float angel = Float.parseFloat(renderBundle.screenRotateAngle);
                getWindow().getDecorView().findViewById(android.R.id.content).setRotation(angel);
            } catch (Exception e) {
                WebUtils.logError(TAG, "screenRotateAngle is invalid:" + renderBundle.screenRotateAngle);
            }
        }

        // init activity bridge to web view
        WebViewPresenter webViewBridge = new WebViewPresenter(this, this, this.renderBundle);

        this.webBridge = webViewBridge;

        // Looked up before initStatusBar, so that the transparent-title setting reaches it.
        titleLayout = findViewById(R.id.title_layout);
        // A page is loaded only when originUrl is also set; otherwise webContainer and webView
        // stay null.
        if (!TextUtils.isEmpty(renderBundle.originUrl)) {
            initStatusBar();
            webContainer = webViewBridge.createWebView();
            String interceptUrl = this.renderBundle.interceptUrl;
            // interceptUrl is handed to the client before startLoad, so it is in place for the
            // first request.
            if (!TextUtils.isEmpty(interceptUrl)) {
                CachingWebViewClient webViewClient = (CachingWebViewClient) webBridge.webClient;
                if (webViewClient != null) {
                    webViewClient.homeUrl = interceptUrl;
                }
            }
            TaskCompletionHolder profiler = new TaskCompletionHolder(this, (byte) 23);
            webViewBridge.startLoad(profiler);

            // Taken after startLoad, from the container that createWebView returned.
            this.webView = (WebView) webContainer.webView;
        } else {
            WebUtils.logError(TAG, "onCreate: originalUrl is null");
        }

        // Looked up after loading starts. Any of these views may be absent from a subclass layout,
        // hence the null checks here and in the title methods.
        titleView = findViewById(R.id.h5_ll_lv_nav_title);
        View backView = findViewById(R.id.h5_lv_nav_back_loading);
        if (backView != null) {
            backView.setOnClickListener(new BackClickListener(this));
        }

        if (showStatusBar) {
            Logger.info(TAG, "setStatusBar...");
            // On API 35 and later, the bar colour and icon appearance go through the insets
            // controller, with the light-status-bar flag as fallback. Any failure is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                try {
                    Assertions.setActivityStatusBar(this, Color.WHITE);
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        BiometricCompat.setSystemBarsAppearance(insetsController);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } catch (Exception throwable) {
                    Logger.error(TAG, "setStatusBar error in android 15+");
                }
            } else {
                getWindow().getDecorView();
                // Below API 35, the light-status-bar flag asks for dark icons that stay readable
                // on the white bar set next.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                Assertions.setWindowStatusBar(getWindow(), Color.WHITE);
            }

        }

        // Runs regardless of showStatusBar. On API 35 and later it pads the root view clear of the
        // system bars; if root_activity is missing, the exception is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                findViewById(R.id.root_activity).setFitsSystemWindows(true);


            } catch (Exception throwable) {
                Logger.error(TAG, "setStatusBar error in android 15+");
            }
        }
        Logger.info(TAG, "WebActivity onCreate end");
    }
    public final void dispatchResume() {
        // The event is posted before Activity.onResume.
        this.postEvent("EVENT_ON_ONRESUME");
        super.onResume();
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onResume");
    }

    @Override
    public void onResume() {
        this.dispatchResume();
        // The page is told it resumed even when the empty-url check below then closes the
        // activity.
        this.sendSdkMessage("resume");

        // url为空时直接关闭页面, 不展示白页
        if (TextUtils.isEmpty(this.renderBundle.url)) {
            WebUtils.logError(TAG, "onResume: url is null finish()...");
            this.finish();
        }
    }

    /**
     * 自定义返回按钮按下事件:
     * 有回退网页时后退, 否则finish关闭页面
     *
     */
    @Override
    public void onBackPressed() {
        Logger.info(TAG, "onBackPressed: ");
        JsBridge.getInstance(instanceId);
        getWebViewInstanceId();

        boolean isDestroyed;
        //销毁
        if (this.isFinishing() || this.isDestroyed()) {
            isDestroyed = true;
        } else {
            isDestroyed = false;
        }

        if (isDestroyed) {
            WebUtils.logError(TAG, "handleBackPressed: activity not running! ");
            return;
        }

        //有回退网页
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
    }





    private void initStatusBar() {
        Logger.info(TAG, "initStatusBar " + renderBundle.transparentTitle);

        // Both "always" and "auto" hide the title bar and "none" shows it. Any other value,
        // including null, leaves it unchanged.
        if (TextUtils.equals("always", renderBundle.transparentTitle)) {
            setTransparentTitle(true);
        } else if (TextUtils.equals("auto", renderBundle.transparentTitle)) {
            setTransparentTitle(true);
        } else if (TextUtils.equals("none", renderBundle.transparentTitle)) {
            setTransparentTitle(false);
        }
    }

    /**
     * h5顶部栏透明
     *
     * @param isTransparent 是否隐藏标题栏
     */
    public final void setTransparentTitle(boolean isTransparent) {
        if (titleLayout != null) {
            titleLayout.setVisibility(isTransparent ? View.GONE : View.VISIBLE);
        }

        if (pageFragment != null) {
            // For a NativePageFragment, only titleLayout is changed.
            if( pageFragment instanceof NativePageFragment) {
                return;
            }
            pageFragment.titleBar.setVisibility(isTransparent ? View.GONE : View.VISIBLE);
        }else{
            WebUtils.logError(TAG, "onSetTransparentTitle fragment is null");
        }
    }

    /**
     * 释放web容器, 订阅和页面回调
     */
    @Override
    public void onDestroy() {
        // Activity.onDestroy and the destroy event run first; the cleanup below then works on the
        // presenter.
        dispatchDestroy();
        Logger.info(TAG, "Container activity onDestroy.");

        if(this.webBridge != null){
            WebViewPresenter bridge = this.webBridge;

            // Drops every listener registered for EVENT_CLOSE_WEB_VIEW on this instance's bus.
            EventBus eventBus = EventBus.forInstance(((WebViewRenderBundle) bridge.state).instanceId);
            eventBus.listeners.remove("EVENT_CLOSE_WEB_VIEW");

            CachingWebViewClient webViewClient = (CachingWebViewClient) bridge.webClient;
            if(webViewClient != null){
                // Clearing these keeps the client from holding this activity and its WebView after
                // destroy.
                webViewClient.context = null;
                webViewClient.webContext = null;
                webViewClient.webView = null;
            }


            // Without originUrl createWebView never ran and the presenter holds no container.
            if (bridge.webViewState != null && ((WebContainer)bridge.webViewState).webView != null) {
                BusManager busManager = BusManager.getInstance(((WebViewRenderBundle) bridge.state).instanceId);
                WebView webView = (WebView)((WebContainer)bridge.webViewState).webView;
                // The scan and all removals run while holding the BusManager's monitor.
                synchronized(busManager) {
                    if (webView != null) {
                        List list = busManager.webViews;
                        if (list != null) {
                            Iterator referenceIterator = list.iterator();
                            while (referenceIterator.hasNext()) {
                                // Looks for the weak reference whose referent is this WebView;
                                // cleared references never match. Subscriptions are removed only
                                // if the WebView is found in this list.
                                if (!webView.equals(((WeakReference) referenceIterator.next()).get())) {
                                    continue;
                                }
                                // 移除该WebView的所有订阅
                                Iterator keyIterator = ((AbstractMap)busManager.subscribersByAction).keySet().iterator();
                                while (keyIterator.hasNext()) {
                                    String key = (String) keyIterator.next();
                                    Set set = (Set) busManager.subscribersByAction.get(key);
                                    if (set == null) {
                                        continue;
                                    }
                                    Iterator subscriberIterator = set.iterator();
                                    while (subscriberIterator.hasNext()) {
                                        PluginSubscriber subscriber = (PluginSubscriber) subscriberIterator.next();
                                        // Only subscribers tied to this WebView, such as those
                                        // created by BusMessageJSPlugin.busSubscribe, are removed;
                                        // other subscriber types under the same action remain.
                                        if (subscriber instanceof WebViewSubscriber && ((WebViewSubscriber)subscriber).matchWebView(webView)) {
                                            subscriberIterator.remove();
                                        }
                                    }
                                }
                                // The reference is removed after its subscriptions, and the scan
                                // stops at the first match.
                                referenceIterator.remove();
                                break;
                            }
                        }
                    }
                }
                ((WebView) ((WebContainer)bridge.webViewState).webView).destroy();
            }
            // destroy() does not clear the container field, so this also runs for the WebView just
            // destroyed.
            if (bridge.webViewState != null && ((WebContainer)bridge.webViewState).webView != null) {
                // remove per page Callback
                JsBridge jsBridge = JsBridge.getInstance(((WebViewRenderBundle) bridge.state).instanceId);
                // The key matches the hashCode string that getWebViewInstanceId produces.
                String pageKey = "" + ((WebContainer)bridge.webViewState).webView.hashCode();
                ConcurrentHashMap pageCallbacks = jsBridge.callbacks;
                if (pageCallbacks != null) {
                    pageCallbacks.remove(pageKey);
                }
            }

            // Per-page extra data on the presenter is emptied last.
            ConcurrentHashMap extendInfo = (ConcurrentHashMap) bridge.extendInfo;
            if(extendInfo!=null){
                extendInfo.clear();
            }

        }


    }

    public final void dispatchDestroy() {
        // Posted before Activity.onDestroy.
        this.postEvent("EVENT_ON_ONDESTORY");
        super.onDestroy();
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onDestroy");
    }

    @Override
    public void onPause() {
        this.dispatchPause();
        // Tells the page it paused, after the pause event is posted.
        this.sendSdkMessage("pause");
    }

    public final void dispatchPause() {
        this.postEvent("EVENT_ON_ONPAUSE");
        super.onPause();
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onPause");
    }

    public final void sendSdkMessage(String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends {"name":"SDK_TO_APP","instanceId":…,"context":{"event":…}} to the page's
            // sdkToCheckoutMessage handler; for example, onPause passes "pause". A JSON error is
            // logged, and whatever was built so far is still sent.
            final JSONObject context = new JSONObject();
            context.put("event", eventName);
            jsonObject.put("name", "SDK_TO_APP");
            jsonObject.put("instanceId", this.instanceId);
            jsonObject.put("context", context);
        } catch (Exception ex) {
            Logger.info(TAG, ex.getMessage());
        }

        final JsBridge jsBridge = JsBridge.getInstance(this.instanceId);
        jsBridge.triggerToWeb(webView, "sdkToCheckoutMessage", jsonObject.toString(), null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Posted after Activity.onStart, whereas onStop posts before Activity.onStop.
        this.postEvent("EVENT_ON_ONSTART");
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onStart");
    }

    @Override
    public final void onStop() {
        this.postEvent("EVENT_ON_ONSTOP");
        super.onStop();
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onStop");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onSaveInstanceState");
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onRestoreInstanceState#1");
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onRestoreInstanceState#2");
    }

    @Override
    public final void onNewIntent(Intent paramIntent) {
        Bundle extras = paramIntent.getExtras();
        // Uses the instanceId carried by the new intent, not this activity's, and posts nothing
        // when the intent has none. The payload still describes this activity.
        String instanceId = extras != null ? extras.getString("instanceId", "") : "";
        if (!TextUtils.isEmpty(instanceId)) {
            EventBus.forInstance(instanceId).post("EVENT_ON_NEW_INTENT", this.buildEventPayload());
        }

        super.onNewIntent(paramIntent);
        Logger.info("BaseWebActivityTag", "lifecycle-h5-onNewIntent");
    }

}
