/*
 * Hosts one H5 web container per instance ID and manages its loading dialogs and teardown. init
 * resolves logging, event and performance services for the instance. The first call in the process
 * also runs a one-time setup guarded by the static flag. It then registers JS plugins with
 * JsBridge, event handlers on a new ContainerConfig, and bridge handlers with PluginManager, all
 * keyed by the same instance ID. showLoading and hideLoading pair an invisible shadow dialog,
 * which hosts shadowHolder's view, with a full-screen spinner and a delayed timeout task. init
 * must run first, because both read eventCenter and config, and destroy undoes the wiring.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alipay.ams.component.framework.foundation.service.eventbus.plugins.HttpRequestJSPluginImpl;
import com.alipay.ams.component.framework.foundation.service.eventbus.plugins.InitSecuritySDKJSPluginImpl;
import com.alipay.ams.component.framework.foundation.service.eventbus.plugins.OnSubmitPayCallbackJSPluginImpl;
import com.alipay.ams.component.framework.foundation.service.eventbus.plugins.SetGlobalDataJSPluginImpl;
import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.bridge.plugin.BusPublishJSPluginImpl;
import com.alipay.plus.webview.bridge.plugin.BusSubscribeJSPluginImpl;
import com.alipay.plus.webview.bridge.plugin.CanIUseJSPluginImpl;
import com.alipay.plus.webview.bridge.plugin.IsBusSubscribedJSPluginImpl;
import com.alipay.plus.webview.card.jsplugin.HideCloseButtonJSPluginImpl;
import com.alipay.plus.webview.card.jsplugin.SetMaskCloseButtonJSPluginImpl;
import com.alipay.plus.webview.card.jsplugin.SetPopupViewHeightJSPluginImpl;
import com.alipay.plus.webview.card.jsplugin.ShowCloseButtonJSPluginImpl;
import com.alipay.plus.webview.render.plugin.HideKeyboardJSPluginImpl;
import com.alipay.plus.webview.render.plugin.MonitorH5PerformanceJSPluginImpl;
import com.alipay.plus.webview.render.plugin.PopWindowJSPluginImpl;
import com.welnevik.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ContainerService implements BridgeModule {

    /**
     * Static and shared by every instance in the process: the first init sets it after the
     * one-time setup, and no shown code clears it, so later instances skip that block.
     */
    public static boolean initialized;

    /** 加载对话框 */
    public LoadingDialog loadingDialog;

    /** 影子加载对话框 */
    public ShadowLoadingDialog shadowLoadingDialog;

    /** 要加入影子加载对话框中的视图 */
    public PreRenderTask shadowHolder;

    /** 加载超时任务 */
    public ContainerTask timeoutTask;

    /**
     * Registered with PluginManager in init; logPayEvent later reads the PopWindowInfo it holds.
     */
    public final BridgeEventHandler jsPluginRegistry = new BridgeEventHandler();

    public SdkInstance sdkInstance;

    /** 页面 H5 容器 */
    public WebView webView;

    /**
     * destroy clears this flag.
     */
    public boolean running = false;

    /** 事件中心 */
    public EventCenter eventCenter;

    /** 日志服务 */
    public AnalyticsLogService logService;

    /** 性能数据上报服务 */
    public PerformanceService performanceService;

    public DecodeConfig pageProvider;

    /**
     * Created at the end of init; destroy removes this same object from CacheHolder's listener
     * list, so it must not be replaced in between.
     */
    public BridgeListener bridgeListener;

    public String sessionId;

    /**
     * Set from the ConfigContext passed to init; showLoading reads timeout options from it and
     * init reads its feature flags.
     */
    public ServiceConfig config;

    /** H5 容器实例 */
    public ContainerConfig webEngine;

    /** 本流程实例 ID */
    public String instanceId;

    /**
     * Holds the last ConfigChange passed to update.
     */
    public ConfigChange containerInfo;

    public H5PopupPage stateHolder;

    @Override
    public final String tag() {
        return "ContainerService";
    }

    /**
     * Only sdkInstance is set here; services, config and webEngine stay null until init runs.
     */
    public ContainerService(SdkInstance sdkInstance) {
        super();
        this.sdkInstance = sdkInstance;
    }

    /**
     * Posts the close event on the EventBus keyed by the engine's instance ID; webEngine is set in
     * init, so calling this before init throws a NullPointerException.
     */
    public final void closeWebView() {
        EventBus.get(webEngine.instanceId).post("EVENT_CLOSE_WEB_VIEW", null);
    }

    /**
     * Does nothing while eventCenter reports "hideLoading" disabled. Otherwise it detaches the
     * shadow view, dismisses both dialogs and nulls both fields, so the next showLoading builds
     * fresh ones. It does not cancel timeoutTask; only destroy does that.
     */
    public final void hideLoading(String reason) {
        WebUtils.logMessage(instanceId, "ContainerService", "hideLoading: " + reason);
        if (eventCenter.recordOnce("hideLoading")) {
            if (shadowLoadingDialog != null) {
                if (shadowHolder != null) {
                    ShadowLoadingDialog shadowLoadingDialog = this.shadowLoadingDialog;
                    View view = this.shadowHolder.webView;
                    String instanceId = shadowLoadingDialog.instanceId;
                    WebUtils.logMessage(instanceId, "AMSShadowLoading", "removeShadowView start");
                    try {
                        ViewGroup viewGroup = shadowLoadingDialog.viewHolder;
                        // The view is removed only when it is currently a child of this dialog's
                        // holder. Any failure, including one inside removeView, is logged and
                        // swallowed so the dialogs are still dismissed.
                        if (viewGroup == null || view == null || view.getParent() != viewGroup) {
                            throw new Exception("ViewHolderUtils.removeView failed! Caused by illegal params!");
                        }
                        try {
                            viewGroup.removeView(view);
                        } catch (Exception e) {
                            throw new Exception("ViewHolderUtils.removeView failed!", e);
                        }
                    } catch (Exception e2) {
                        WebUtils.logExceptionForApp(instanceId, "removeShadowView error", e2);
                    }
                } else {
                    WebUtils.logErrorForApp(instanceId, "hideLoading", "hideLoading removeShadowView failed");
                }

                // This reads the field; the local copy above exists only inside the inner branch.
                // The field is nulled whether or not the dialog was showing.
                if (shadowLoadingDialog.isShowing()) {
                    this.shadowLoadingDialog.dismiss();
                }
                this.shadowLoadingDialog = null;
            } else {
                WebUtils.logMessage(instanceId, "ContainerService", "hideLoading# ShadowLoading  null");
            }
            Dialog d = this.loadingDialog;
            if (d != null) {
                if (d.isShowing()) this.loadingDialog.dismiss();

                Logger.debug("ContainerService", ArrayUtils.buildParts("hideLoading ", reason, " ").append(System.currentTimeMillis()).toString());
                this.loadingDialog = null;
            }
        }
    }

    /**
     * Sends a tracking event only when jsPluginRegistry holds PopWindowInfo whose params JSON has
     * enableLogging true; params must be a JSONObject or the cast throws. The event name, userPath
     * and eventAlias come from params and default to empty strings.
     */
    public final void logPayEvent(int type) {
        String event;
        PopWindowInfo data = jsPluginRegistry.getPopWindowEvent();
        if (data != null) {
            JSONObject optjsonObject = (JSONObject) data.eventLogging;
            boolean enableLogging = false;
            if (optjsonObject != null) {
                enableLogging = optjsonObject.optBoolean("enableLogging", false);
            }
            if (enableLogging) {
                String instanceId = this.instanceId;
                String optString = optjsonObject != null ? optjsonObject.optString("eventName", "") : "";
                TrackEvent trackEvent = new TrackEvent(instanceId, optString);
                trackEvent.addParam((String) data.sceneName, "sceneName");
                trackEvent.addParam(optjsonObject != null ? optjsonObject.optString("userPath", "") : "", "userPath");
                trackEvent.addParam(optjsonObject != null ? optjsonObject.optString("eventAlias", "") : "", "eventAlias");
                // type 1 maps to "OnlyClose", 2 to "ContinuePaying" and 3 to "LeaveAnyWay", and
                // that name is sent as eventId. Any other type reaches throw null, which raises a
                // NullPointerException before anything is sent.
                if (type != 1) {
                    if (type != 2) {
                        if (type == 3) {
                            event  = "LeaveAnyWay";
                        } else {
                            throw null;
                        }
                    } else {
                        event  = "ContinuePaying";
                    }
                } else {
                    event  = "OnlyClose";
                }
                trackEvent.addParam(event, "eventId");
                trackEvent.send();
            }
        }
    }

    /**
     * Gated by eventCenter's "showLoading" flag. It builds the shadow dialog only when none exists
     * and the spinner only when none is showing, then reschedules timeoutTask. If the spinner is
     * already showing, the early return skips the rescheduling.
     */
    public final void showLoading(Context activity) {
        WebUtils.logMessage(this.instanceId, "ContainerService", "showLoading");
        if (eventCenter.recordOnce("showLoading")) {
            if (shadowLoadingDialog == null) {
                String instanceId = this.instanceId;
                ShadowLoadingDialog shadowLoadingDialog = new ShadowLoadingDialog(activity, R.style.AMSLoadingDialogStyle);
                shadowLoadingDialog.instanceId = instanceId;
                shadowLoadingDialog.setContentView(R.layout.alipay_shadow_loading);
                shadowLoadingDialog.viewHolder = (ViewGroup) shadowLoadingDialog.findViewById(R.id.viewHolder);
                // The shadow window is 1×1 pixel, fully transparent and undimmed, so it holds a
                // live window for shadowHolder's view without being seen or taking touches meant
                // for the spinner below it.
                WindowManager.LayoutParams attributes = shadowLoadingDialog.getWindow().getAttributes();
                attributes.width = 1;
                attributes.height = 1;
                attributes.gravity = 8388659;
                attributes.alpha = 0.0f;
                attributes.dimAmount = 0.0f;
                shadowLoadingDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                shadowLoadingDialog.getWindow().setAttributes(attributes);
                shadowLoadingDialog.setCanceledOnTouchOutside(false);
                shadowLoadingDialog.setCancelable(false);
                // The field is assigned before the view is added, because the block below reads
                // the dialog back through the field.
                this.shadowLoadingDialog = shadowLoadingDialog;
                shadowLoadingDialog.show();
                if (shadowHolder != null) {
                    ShadowLoadingDialog shadowLoadingDialog2 = this.shadowLoadingDialog;
                    View view = this.shadowHolder.webView;
                    String dialogInstanceId = shadowLoadingDialog2.instanceId;
                    WebUtils.logMessage(dialogInstanceId, "AMSShadowLoading", "addShadowView start");
                    try {
                        ViewGroup viewGroup = shadowLoadingDialog2.viewHolder;
                        // The view must have no parent; one still attached elsewhere is rejected,
                        // and the error is logged rather than thrown, so the spinner is still
                        // shown.
                        if (viewGroup == null || view == null || view.getParent() != null) {
                            throw new Exception("ViewHolderUtils.addView failed! Caused by illegal params!");
                        }
                        try {
                            viewGroup.addView(view);
                        } catch (Exception e) {
                            throw new Exception("ViewHolderUtils.addView failed!", e);
                        }
                    } catch (Exception e2) {
                        WebUtils.logExceptionForApp(dialogInstanceId, "addShadowView error", e2);
                    }
                } else {
                    WebUtils.logErrorForApp(this.instanceId, "showLoading", "showLoading addShadowView failed");
                }
            } else {
                WebUtils.logMessage(this.instanceId, "ContainerService", "showLoading# ShadowLoading not null");
            }
            Logger.debug("ContainerService", "showLoading ");
            // A spinner that is still showing ends the method here, so the timeout is not pushed
            // back. One that exists but was dismissed is dropped and rebuilt.
            Dialog d = loadingDialog;
            if (d != null) {
                if (d.isShowing()) return;
                loadingDialog = null;
            }
            LoadingDialog loadingDialog = new LoadingDialog(activity, R.style.AMSLoadingDialogStyle);
            loadingDialog.setContentView(R.layout.alipay_payment_loading);
            ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.loadingProgressBar);
            progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.ams_loading_background_spinner));
            // The spinner makes one full turn every 1800 ms at constant speed, repeating without
            // end, because a repeat count of -1 means infinite.
            Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(1800);
            progressBar.startAnimation(rotateAnimation);
            WindowManager.LayoutParams attributes2 = loadingDialog.getWindow().getAttributes();
            // A width and height of -1 are MATCH_PARENT, so the spinner window covers the whole
            // screen; with cancelable off, back and outside taps cannot dismiss it.
            attributes2.width = -1;
            attributes2.height = -1;
            loadingDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            loadingDialog.getWindow().setAttributes(attributes2);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // The field is set only after show() succeeds, so a failure while building leaves the
            // previous state untouched.
            this.loadingDialog = loadingDialog;

            ConfigContext options = config;
            String timeoutValue = options.getOption("componentTimeout");
            // If "componentTimeout" is missing, the delay falls back to 15000 ms. An unparsable
            // value is logged and the default is kept.
            long timeout = 15000L;
            if (timeoutValue != null) {
                try {
                    timeout = Long.valueOf(timeoutValue);
                } catch (Exception e) {
                    WebUtils.logException("ConfigurationOptionsUtils.optNumber", e);
                }
            }
            // 组件超时时间至少 5 秒，并提前 200 毫秒触发
            long componentTimeout = (timeout < 5000L ? 5000L : timeout) - 200L;
            long now = System.currentTimeMillis();
            // The start time defaults to now, so without "_componentStartTime" the elapsed time
            // counts as 0.
            long startTime = System.currentTimeMillis();
            String startTimeValue = options.getOption("_componentStartTime");
            if (startTimeValue != null) {
                try {
                    startTime = Long.valueOf(startTimeValue);
                } catch (Exception e) {
                    WebUtils.logException("ConfigurationOptionsUtils.optNumber", e);
                }
            }
            // This is the time left before the component times out. With componentTimeout "20000"
            // and a start 3000 ms ago, the result is (20000 − 200) − 3000 = 16800 ms. With no
            // options set, it is 15000 − 200 − 0 = 14800 ms. A value of "3000" is raised to 5000,
            // giving 4800 ms. A negative remainder is clamped to 0, so the timeout runs at once.
            int optNumber = Math.max(0, (int) (componentTimeout - (now - startTime)));
            WebUtils.logInfo("MerchantConfig", "getRemainComponentTimeout:" + optNumber);
            // The task is created once and reused; cancelling before posting ensures repeated
            // showLoading calls leave only one pending run on EventDispatcher.handler.
            if (this.timeoutTask == null) {
                this.timeoutTask = new ContainerTask(this, (byte) 1);
            }
            EventDispatcher.cancel(this.timeoutTask);
            EventDispatcher.handler.postDelayed(this.timeoutTask, optNumber);
        }
    }

    /**
     * Tears down in order: dialogs, pending timeout, close event, listener, then the instance's
     * EventBus and JsBridge entries, and finally the SDK reference.
     */
    @Override
    public final void destroy(String reason) {
        // This goes through the same eventCenter gate, so the dialogs are dismissed here only if
        // "hideLoading" is enabled.
        hideLoading("onDestroy");

        ContainerTask task2 = this.timeoutTask;
        if (task2 != null) {
            EventDispatcher.cancel(task2);
        }
        running = false;
        // The close event is posted while the bus is still registered, before the bus is removed
        // below, so its subscribers still receive it.
        closeWebView();
        if (bridgeListener != null) {
            CacheHolder cacheHolder = CacheHolder.getInstance();
            BridgeListener listener = bridgeListener;
            ((LinkedList) cacheHolder.listeners).remove(listener);
        }

        ContainerConfig webEngine = this.webEngine;
        if (webEngine != null) {
            String str = webEngine.instanceId;
            // Removing the bus from the static registry means later lookups for this ID no longer
            // find it. Its entries are then cleared, except that a singleton-mode bus keeps
            // EVENT_WEB_MONITOR. Errors while clearing are logged.
            EventBus eventBus = (EventBus) EventBus.instances.remove(str);
            if (eventBus != null) {
                try {
                    Iterator it = eventBus.events.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (eventBus.mode.equals("singleton") && "EVENT_WEB_MONITOR".equals(entry.getKey())) {
                            // singleton 模式下保留 Web 监控事件
                        } else {
                            it.remove();
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("H5EventManger", e);
                }
            }

            String str2 = webEngine.instanceId;
            HashMap hashMap = JsBridge.instances;
            // The instance is removed from the static instances map while holding the JsBridge
            // class lock. Its callback, plugin and extras maps are then emptied, so registered
            // plugins are released.
            synchronized (JsBridge.class) {
                try {
                    JsBridge jsBridge = (JsBridge) JsBridge.instances.remove(str2);
                    if (jsBridge != null) {
                        ConcurrentHashMap concurrentHashMap = jsBridge.callbacks;
                        if (concurrentHashMap != null) {
                            concurrentHashMap.clear();
                        }
                        ConcurrentHashMap concurrentHashMap2 = jsBridge.plugins;
                        if (concurrentHashMap2 != null) {
                            concurrentHashMap2.clear();
                        }
                        ConcurrentHashMap concurrentHashMap3 = jsBridge.pluginMethods;
                        if (concurrentHashMap3 != null) {
                            concurrentHashMap3.clear();
                        }
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }

        // This is cleared last, after every step above that might still use it.
        sdkInstance = null;
    }

    /**
     * Runs once per service before any loading call. The order is: services, one-time global
     * setup, plugins, engine events, PluginManager handlers, then the bridge callback and
     * listener.
     */
    @Override
    public final void init(Context context, ConfigContext configContext, String instanceId, InitOptions initOptions) {
        // configContext must be a ServiceConfig, or this cast throws a ClassCastException.
        config = (ServiceConfig) configContext;
        this.instanceId = instanceId;
        ServiceLocator locator = ServiceLocator.forInstance(instanceId);
        logService = (AnalyticsLogService) locator.getService(AnalyticsLogService.class, "LogService");
        eventCenter = (EventCenter) ServiceLocator.forInstance(instanceId).getService(EventCenter.class, "EventCenter");
        performanceService = (PerformanceService) ServiceLocator.forInstance(instanceId).getService(PerformanceService.class, "PerformanceReportService");
        if (!initialized) {
            ArrayList modules = new ArrayList();
            modules.add(new ServiceRegistry());
            modules.add(new ContainerExtendModule());
            // An Activity is replaced by its Application, so the static app context does not keep
            // the Activity alive.
            if (context instanceof Activity) {
                WebUtils.appContext = ((Activity) context).getApplication();
            } else {
                WebUtils.appContext = context;
            }
            Logger.logLevel = 4;

            WebViewPool pools = WebViewPool.getInstance();
            pools.getClass();
            long currentTimeMillis = System.currentTimeMillis();

            Logger.info("WebPools", "init: WebPools create time " + (System.currentTimeMillis() - currentTimeMillis));
            Logger.info("AlipayWebSDK", "initializeInternal: ContainerComponent ");
            IntSpec intSpec = new IntSpec(0);
            new WeakHashMap<>();
            PermissionHelper.register(IntSpec.class, intSpec);
            PermissionHelper.register(UserAgentProvider.class, new UserAgentProvider());
            PermissionHelper.register(WebComponentService.class, new WebComponentService());

            Iterator it = modules.iterator();
            while (it.hasNext()) {
                ExtendModule moduleRegistry = (ExtendModule) it.next();
                Logger.info("AlipayWebSDK", "initExtendModules: module " + moduleRegistry);
                // A module that fails to init is logged and skipped; the flag below is still set,
                // so a failed module is not retried by later instances.
                try {
                    moduleRegistry.init(WebUtils.appContext);
                } catch (Exception e) {
                    WebUtils.logError("initExtendModules", e.getMessage());
                }
            }
            initialized = true;
        }
        ArrayList plugins = new ArrayList();
        plugins.add(new BusPublishJSPluginImpl());
        plugins.add(new BusSubscribeJSPluginImpl());
        plugins.add(new IsBusSubscribedJSPluginImpl());
        plugins.add(new CanIUseJSPluginImpl());
        plugins.add(new HideKeyboardJSPluginImpl());
        plugins.add(new PopWindowJSPluginImpl());
        plugins.add(new HideCloseButtonJSPluginImpl());
        plugins.add(new ShowCloseButtonJSPluginImpl());
        plugins.add(new SetMaskCloseButtonJSPluginImpl());
        plugins.add(new SetPopupViewHeightJSPluginImpl());
        plugins.add(new HttpRequestJSPluginImpl(sdkInstance.sdkConfig));
        plugins.add(new InitSecuritySDKJSPluginImpl(instanceId, sdkInstance.sdkConfig));
        plugins.add(new OnSubmitPayCallbackJSPluginImpl(instanceId, config));
        plugins.add(new SetGlobalDataJSPluginImpl());
        try {
            // The performance monitor plugin is added only when the "web_monitor" feature is on; a
            // failure while checking the flag is logged and init carries on.
            if (ConfigFlags.isEnabled(config.options, "web_monitor")) {
                plugins.add(new MonitorH5PerformanceJSPluginImpl());
            }
        } catch (Exception e) {
            Logger.error("ContainerService", "initWebEngine#MonitorUtils.isWebMonitorEnabled failed", e);
        }
        PluginManager.addHandler(instanceId, this.jsPluginRegistry);
        TaskCompletionHolder errorHolder = new TaskCompletionHolder(this, (byte) 7);
        ContainerConfig containerConfig = new ContainerConfig(instanceId);
        Context appContext = WebUtils.appContext;

        // 缓存 H5 桥接脚本
        Integer valueOf = R.raw.antom_h5_bridge;
        HashMap hashMap = JsBridge.rawResourceCache;
        // The bridge script is read from the raw resource once and cached in the static
        // scriptCache by resource ID. Later instances reuse it unless the entry is missing or
        // empty.
        if (TextUtils.isEmpty((CharSequence) hashMap.get(valueOf))) {
            hashMap.put(valueOf, RawResourceReader.read(R.raw.antom_h5_bridge, appContext.getResources()));
        }

        ArrayList pluginClasses = new ArrayList();
        pluginClasses.add(DeviceInfoPlugin.class);
        pluginClasses.add(StorageJsPlugin.class);
        pluginClasses.add(ContainerJsPlugin.class);
        pluginClasses.add(AnalyticsPlugin.class);
        Iterator classIterator = pluginClasses.iterator();
        while (classIterator.hasNext()) {
            Class jsPluginClazz = (Class) classIterator.next();
            try {
                // Each class needs an accessible no-argument constructor. A failure sends a
                // tracking event with the error message, is logged, and the loop goes on with the
                // next class.
                JSPlugin jsPlugin = (JSPlugin) jsPluginClazz.newInstance();
                jsPlugin.setInstanceId(instanceId);
                jsPlugin.setWebEngine(containerConfig);
                JsBridge.getInstance(instanceId).registerPlugin(jsPlugin);
            } catch (Exception e) {
                TrackEvent trackEvent = TrackEvent.create("a3753.b101271.c388193.d512531");
                trackEvent.addParam(e.getMessage(), "errorMessage");
                trackEvent.send();
                WebUtils.logExceptionForApp(instanceId, "initJSPlugins", e);
            }
        }

        Iterator pluginIterator = plugins.iterator();
        while (pluginIterator.hasNext()) {
            JSPlugin jsPlugin2 = (JSPlugin) pluginIterator.next();
            // These instances are registered before their instance ID and engine are set, which is
            // the reverse of the reflective group above.
            JsBridge.getInstance(instanceId).registerPlugin(jsPlugin2);
            jsPlugin2.setInstanceId(instanceId);
            jsPlugin2.setWebEngine(containerConfig);
        }
        containerConfig.addEventHandler("EVENT_ON_RECEIVED_ERROR", new ErrorEventCallback(errorHolder, (byte) 0));
        Logger.debug("ContainerService", "initialize#onInitializedSuccess");
        // From here on, webEngine is the ContainerConfig that closeWebView and destroy use to find
        // this instance's EventBus and JsBridge.
        webEngine = containerConfig;
        containerConfig.addEventHandler("EVENT_ON_ONDESTORY", new LifecycleEventHandler(this, (byte) 0));
        webEngine.addEventHandler("EVENT_ON_NEW_INTENT", new LifecycleEventHandler(this, (byte) 1));
        try {
            if (ConfigFlags.isEnabled(config.options, "web_monitor")) {
                webEngine.addEventHandler("EVENT_WEB_MONITOR", new WebMonitorEventCallback());
            }
        } catch (Exception e) {
            Logger.error("ContainerService", "initWebEngine", e);
        }
        PluginManager.addHandler(instanceId, new BridgeEventHandler(this, (byte) 0));
        String launchInstanceId = this.instanceId;
        PluginManager.addHandler(launchInstanceId, new OnLaunchEventHandler(launchInstanceId));
        PluginManager.addHandler(instanceId, new BridgeEventHandler(this, (byte) 1));
        PluginManager.addHandler(instanceId, new BridgeEventHandler(this, (byte) 2));
        String checkoutInstanceId = this.instanceId;
        ServiceConfig checkoutConfig = config;
        PluginManager.addHandler(checkoutInstanceId, new CheckoutEventHandler(this, context, checkoutInstanceId, checkoutConfig));
        String sdkInstanceId = this.instanceId;
        SdkInstance sdkInstance = this.sdkInstance;
        // The context must be an Activity at this point, or this cast throws a ClassCastException.
        // The checkout and payment bridge handlers below take it.
        Activity activity = (Activity) context;
        PluginManager.addHandler(sdkInstanceId, new CheckoutEventHandler(sdkInstance, sdkInstanceId));
        String handlerInstanceId = this.instanceId;
        PluginManager.addHandler(handlerInstanceId, new BridgeEventHandler(handlerInstanceId));
        String bridgeInstanceId = this.instanceId;
        ServiceConfig bridgeConfig = this.config;
        PluginManager.addHandler(bridgeInstanceId, new CheckoutBridgeHandler(activity, bridgeConfig, bridgeInstanceId));
        String paymentInstanceId = this.instanceId;
        ServiceConfig paymentConfig = this.config;
        PluginManager.addHandler(paymentInstanceId, new PaymentBridgeHandler(activity, paymentConfig, paymentInstanceId));
        PluginManager.addHandler(this.instanceId, new BridgeEventHandler(this, (byte) 3));
        PluginManager.addHandler(this.instanceId, new BridgeEventHandler());
        PluginManager.addHandler(this.instanceId, new DefaultBridgeHandler());
        // This runs after every handler has been added, and the bridge listener is created last;
        // destroy later removes that listener.
        PluginManager.setBridgeCallback(this.instanceId, new ContainerBridgeCallback(this, (byte) 0));
        this.bridgeListener = new BridgeListener(this);
    }

    /**
     * Only stores the latest change for later reads; nothing else is updated.
     */
    @Override
    public final void update(ConfigChange changes) {
        containerInfo = changes;
        TypedWrapper payload = changes.appearance;
    }
}
