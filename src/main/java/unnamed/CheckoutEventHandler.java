/*
 * Handles one of three bridge events, chosen by which constructor built the handler: a redirect
 * request, an app heartbeat, or a request to show a popup page. The untyped fields hold different
 * objects in each mode, so each branch casts them to what its own constructor stored. The redirect
 * branch reads the target URLs from the event data, opens one through WebUtils.openSchemeOrAppLink, records
 * analytics, and reports a failure through CodeValidator. The heartbeat branch reschedules two
 * HeartbeatTask runnables on EventDispatcher.handler, and destroy cancels them. The popup branch
 * runs once per EventCenter and opens the pre-rendered page kept by ContainerService.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.plus.webview.card.view.H5TransparentBaseActivity;

import org.json.JSONObject;

public final class CheckoutEventHandler extends EventHandler {

    /**
     * Holds the ContainerService in modes 0 and 2 but the polling HeartbeatTask in mode 1, which
     * is why it is untyped and not final; mode 1 creates it lazily on the first heartbeat.
     */
    public Object containerService;

    /**
     * A Context in mode 0 (used to open URLs) and an EventCenter in modes 1 and 2.
     */
    public final Object eventCenter;

    /**
     * A ServiceConfig in mode 0 (cast to ConfigContext when a redirect fails), the timeout
     * HeartbeatTask in mode 1, and an SdkInstance in mode 2, where destroy clears it.
     */
    public Object callback;

    /**
     * Set only by the constructors: 0 for this one, 1 for the String-only one, 2 for the
     * SdkInstance one; every switch in the class branches on it.
     */
    public final byte mode;

    public final String bizId;

    // ContainerService caller
    public CheckoutEventHandler(ContainerService containerService,
                                Context activity,
                                String bizId,
                                ServiceConfig sdkInstance) {
        // Redirect mode; the Context parameter is kept in eventCenter, not in a Context-typed
        // field.
        this.mode = 0;
        this.containerService = containerService;
        this.eventCenter = activity;
        this.callback = sdkInstance;
        this.bizId = bizId;

        AnalyticsLogService logService = (AnalyticsLogService) ServiceLocator.getRegistry(bizId).getService(AnalyticsLogService.class, "LogService");
    }

    @Override
    public final String getEventName() {
        // Mode 2 has no case of its own and falls to the default, so it reports "showPopup".
        return switch (this.mode) {
            case 0 -> "onRedirect";
            case 1 -> "appHeartBeat";
            default -> "showPopup";
        };
    }

    @Override
    public final boolean handleEvent(BridgeEvent bridgeEvent) {
        boolean handled = false;
        switch (this.mode) {
            case 0 -> {
                Logger.debug("ContainerService", "Event: onRedirect " + System.currentTimeMillis());
                ContainerService containerService = (ContainerService) this.containerService;
                ContainerTask timeoutTask = containerService.timeoutTask;
                // The loading timeout is cancelled first so it cannot fire while the redirect is
                // being handled.
                if (timeoutTask != null) {
                    EventDispatcher.cancelTask(timeoutTask);
                }
                // The host is reset unless the data explicitly says needReset false; missing data
                // also counts as a reset.
                if (bridgeEvent.getData() == null || bridgeEvent.getData().optBoolean("needReset", true)) {
                    containerService.sdkInstance.destroy("onRedirect");
                }

                JSONObject msg = bridgeEvent.getData();
                if (msg != null) {
                    Logger.debug("CheckoutRedirectHandler", "Redirect Msg：" + msg);
                    TypedWrapper wrapper = new TypedWrapper((byte) 6, false);
                    wrapper.delegate = msg;
                    String normalUrl = msg.optString("normalUrl");
                    String browserType = msg.optString("browserType");
                    String schemeUrl = msg.optString("schemeUrl");
                    String applinkUrl = msg.optString("applinkUrl");
                    String appId = msg.optString("appIdentifier");
                    boolean isNewTask = msg.optBoolean("isNewTask");

                    Logger.debug("CheckoutRedirectHandler", "onActionHandle: " + wrapper);
                    Context context = (Context) this.eventCenter;
                    String bizId = this.bizId;
                    TrackEvent trackEvent = new TrackEvent(bizId, "a3753.b101271.c388189.d515011");
                    trackEvent.addParam(msg, "redirectInfo");
                    Boolean fromFastSdk = Boolean.FALSE;
                    trackEvent.addParam(fromFastSdk, "fromFastSdk");
                    trackEvent.track();

                    BrowserOpenResult result;
                    // With all three URLs empty, openSchemeOrAppLink is never called and the result is
                    // a failure with open type "Unknown".
                    if (TextUtils.isEmpty(normalUrl) && TextUtils.isEmpty(schemeUrl) && TextUtils.isEmpty(applinkUrl)) {
                        TrackEvent errorEvent = new TrackEvent(bizId, "a3753.b101271.c388189.d513050");
                        errorEvent.addParam("sdk_error_call_url_failed", "eventAlias");
                        errorEvent.addParam(msg, "redirectInfo");
                        errorEvent.addParam("error param", "errorMessage");
                        errorEvent.addParam(fromFastSdk, "fromFastSdk");
                        errorEvent.track();
                        result = new BrowserOpenResult(false, "Unknown");
                    } else {
                        // The first attempt passes the app identifier; a failed result triggers
                        // the second attempt below.
                        result = WebUtils.openSchemeOrAppLink(context, appId, schemeUrl, applinkUrl, normalUrl, browserType, isNewTask, bizId);
                        if (!result.flag) {
                            // retry without the app identifier
                            result = WebUtils.openSchemeOrAppLink(context, null, schemeUrl, applinkUrl, normalUrl, browserType, isNewTask, bizId);
                        }
                        if (result.flag) {
                            TrackEvent successEvent = new TrackEvent(bizId, "a3753.b101271.c388189.d512355");
                            successEvent.addParam(result.value, "openType");
                            successEvent.addParam(msg, "redirectInfo");
                            successEvent.addParam(fromFastSdk, "fromFastSdk");
                            successEvent.track();
                        } else {
                            TrackEvent errorEvent = new TrackEvent(bizId, "a3753.b101271.c388189.d513050");
                            errorEvent.addParam("sdk_error_call_url_failed", "eventAlias");
                            errorEvent.addParam(msg, "redirectInfo");
                            errorEvent.addParam("openPaymentMethod failed", "errorMessage");
                            errorEvent.addParam(fromFastSdk, "fromFastSdk");
                            errorEvent.track();
                        }
                    }

                    // The message depends on the URLs: all three empty gives "Url is required"; a
                    // schemeUrl present but both open attempts failing gives "Invalid URL". Both
                    // are sent as INVALID_REDIRECT_URL with result FAIL.
                    if (!result.flag) {
                        String message;
                        if (TextUtils.isEmpty(normalUrl) && TextUtils.isEmpty(schemeUrl) && TextUtils.isEmpty(applinkUrl)) {
                            message = "Url is required";
                        } else {
                            message = "Invalid URL";
                        }

                        CodeValidator.reportResult((ConfigContext) this.callback, "FAIL", new ErrorInfo("INVALID_REDIRECT_URL", message, null), this.bizId, true, null);
                    } else {
                        msg.optBoolean("isCallbackRet", false);
                    }

                    Logger.info("CheckoutRedirectHandler", "onRedirect handle finished " + System.currentTimeMillis());
                    // The event counts as handled whenever data was present, even if the URL could
                    // not be opened; only missing data returns false.
                    handled = true;
                } else {
                    Logger.info("CheckoutRedirectHandler", "on_onRedirect");
                }
                return handled;
            }
            case 1 -> {
                Logger.info("CheckoutHeartBeatHandler", "appHeartBeat received");
                HeartbeatTask timeoutTask = (HeartbeatTask) this.callback;
                // The timeout task is built on the first heartbeat and reused afterwards, so each
                // later heartbeat cancels and re-posts the same instance.
                if (timeoutTask == null) {
                    timeoutTask = new HeartbeatTask(this, (byte) 0);
                    this.callback = timeoutTask;
                }

                // Cancelling and then posting again 4000 ms out moves the timeout's deadline
                // forward with every heartbeat.
                EventDispatcher.cancelTask(timeoutTask);
                HeartbeatTask currentTimeoutTask = (HeartbeatTask) this.callback;
                Handler handler = EventDispatcher.handler;
                handler.postDelayed(currentTimeoutTask, 4000L);
                HeartbeatTask pollTask = (HeartbeatTask) this.containerService;
                if (pollTask == null) {
                    pollTask = new HeartbeatTask(this, (byte) 1);
                    this.containerService = pollTask;
                }

                // The poll task, kind 1, is posted 1000 ms out on the same handler as the timeout.
                EventDispatcher.cancelTask(pollTask);
                handler.postDelayed(pollTask, 1000L);
                return true;
            }
            default -> {
                // Reached in mode 2, where the constructor filled containerService and eventCenter
                // from the ServiceLocator.
                ContainerService containerService = (ContainerService) this.containerService;
                WebUtils.logMessage(this.bizId, "ShowPopupHandler", "showPopup");
                // When recordOnce returns false, the popup is treated as already consumed: nothing
                // is opened, no listener is added, and the method returns false.
                if (!((EventCenter) this.eventCenter).recordOnce("showPopup")) {
                    Logger.warn("ShowPopupHandler", "Event: showPopup already consumed");
                } else {
                    ContainerTask timeoutTask = containerService.timeoutTask;
                    if (timeoutTask != null) {
                        EventDispatcher.cancelTask(timeoutTask);
                    }
                    JSONObject msgData = bridgeEvent.getData();
                    // The loading view is hidden unless the data explicitly sets showLoading true;
                    // missing data also hides it.
                    boolean interim = msgData == null || !msgData.optBoolean("showLoading", false);
                    if (interim) {
                        containerService.hideLoading("showPopup");
                    }

                    // 1: normal, 2: fullscreen transparent, 3: fullscreen transparent sliding in from the bottom
                    int popupStyle;
                    // Mode "fullscreen_transparent" with showAnimation "slideFromBottom" gives 3,
                    // the same mode with any other animation gives 2, and a missing mode defaults
                    // to "normal" and gives 1.
                    if (msgData != null) {
                        String mode2 = msgData.optString("mode", "normal");
                        String showAnimation = msgData.optString("showAnimation");
                        if ("fullscreen_transparent".equals(mode2)) {
                            if ("slideFromBottom".equals(showAnimation)) {
                                popupStyle = 3;
                            } else {
                                popupStyle = 2;
                            }
                        } else {
                            popupStyle = 1;
                        }
                    } else {
                        popupStyle = 1;
                    }

                    // This track event is keyed by the container's instanceId rather than by
                    // bizId.
                    String instanceId = containerService.instanceId;
                    new TrackEvent(instanceId, "a3753.b101271.c388217.d512463").track();

                    WebViewOptions stateHolder = containerService.stateHolder;
                    // The popup opens only if start options exist, a pre-rendered holder exists,
                    // and that holder is not yet attached; otherwise an error is logged and the
                    // method still goes on to register the close listener.
                    if (stateHolder == null) {
                        WebUtils.logErrorForApp(containerService.instanceId, "ContainerService", "openPopupWebView WebViewStartParams is null");
                    } else {
                        PreRenderTask webViewHolder = containerService.shadowHolder;
                        if (webViewHolder == null) {
                            WebUtils.logErrorForApp(containerService.instanceId, "ContainerService", "openPopupWebView WebPreRenderItem is null");
                        } else if (webViewHolder.attached) {
                            WebUtils.logErrorForApp(containerService.instanceId, "ContainerService", "openPopupWebView WebView has Attached");
                        } else {
                            // Without a pageProvider the original start options are passed on
                            // unchanged. With one, they are copied into an H5PopupPage that keeps
                            // the activity, URL and orientation; style 1 keeps that page's
                            // defaults.
                            if (containerService.pageProvider != null) {
                                WebViewOptions popupOptions = new H5PopupPage(stateHolder.activity, stateHolder.url);
                                popupOptions.orientation = stateHolder.orientation;

                                if (popupStyle == 2) {
                                    popupOptions.transparentTitle = "#00000000";
                                    H5TransparentBaseActivity.popupHeight = -1.0F;
                                    popupOptions.disableRound = true;
                                    popupOptions.showCustomAnimation = false;
                                    popupOptions.closeButtonHidden = true;
                                } else if (popupStyle == 3) {
                                    popupOptions.transparentTitle = "#00000000";
                                    H5TransparentBaseActivity.popupHeight = -1.0F;
                                    popupOptions.disableRound = true;
                                    popupOptions.showCustomAnimation = true;
                                    popupOptions.closeButtonHidden = true;
                                }
                                stateHolder = popupOptions;
                            }

                            ContainerConfig webEngine = containerService.webEngine;
                            Context appContext = WebUtils.appContext;
                            // The bridge is prepared and executed in one step with this
                            // ActionContext, using the app id of the container's web engine.
                            ActionContext ac = new ActionContext(appContext, webEngine.instanceId, stateHolder, (byte) 16);
                            ServiceRegistry registry = (ServiceRegistry) PermissionHelper.lookup(ServiceRegistry.class);
                            registry.getClass();
                            AppLog bridge = ServiceRegistry.findHandler(ac);
                            bridge.handle(ac, bridge.prepare(ac));
                            // The pre-rendered holder is cleared after use, so a later open
                            // attempt hits the null check above.
                            containerService.shadowHolder = null;
                        }
                    }

                    // The listener is registered on every non-consumed showPopup, whether or not
                    // the page was opened.
                    HandlerListener closeListener = new HandlerListener(this, (byte) 2);
                    containerService.webEngine.addEventHandler("EVENT_POPUP_CLOSE_BUTTON_CLICK", closeListener);
                    handled = true;
                }
                return handled;
            }
        }
    }

    @Override
    public void destroy() {
        // Mode 1 cancels both heartbeat tasks, mode 2 releases the SdkInstance, and mode 0 does
        // nothing.
        switch (this.mode) {
            case 1 -> {
                Logger.info("CheckoutHeartBeatHandler", "destroy");
                HeartbeatTask task1 = (HeartbeatTask) this.callback;
                if (task1 != null) {
                    EventDispatcher.cancelTask(task1);
                }

                HeartbeatTask task2 = (HeartbeatTask) this.containerService;
                if (task2 != null) {
                    EventDispatcher.cancelTask(task2);
                }
            }
            case 2 -> this.callback = null;
            default -> {
            }
        }

    }

    /**
     * Heartbeat mode; both task fields start null and are filled by the first appHeartBeat.
     */
    public CheckoutEventHandler(String bizId) {
        this.mode = 1;
        this.callback = null;
        this.containerService = null;
        this.bizId = bizId;
        EventCenter eventCenter = (EventCenter) ServiceLocator.getRegistry(bizId).getService(EventCenter.class, "EventCenter");

        this.eventCenter = eventCenter;
    }

    /**
     * Popup mode; the container service and event center come from the ServiceLocator registry for
     * the given id.
     */
    public CheckoutEventHandler(SdkInstance sdkCfg, String s) {
        mode = 2;
        this.callback = sdkCfg;
        this.bizId = s;
        AnalyticsLogService logService = (AnalyticsLogService) ServiceLocator.getRegistry(s).getService(AnalyticsLogService.class, "LogService");
        this.containerService = (ContainerService) ServiceLocator.getRegistry(s).getService(ContainerService.class, "ContainerService");
        this.eventCenter = (EventCenter) ServiceLocator.getRegistry(s).getService(EventCenter.class, "EventCenter");
    }

}
