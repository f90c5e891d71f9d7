/*
 * Serves two bridge events from one class, with the constructor choosing which: the Context
 * constructor builds a declareCheckoutInfo handler and the Activity constructor an
 * openSecurityBrowser handler, and both name() and handle() switch on the stored type. The first
 * path reads checkout data from the event. It registers a return-URL interceptor with the
 * container's event center and sets or clears the dialog manager's shared close-dialog style. The
 * second path logs the request and opens the payment URL in a browser tab, falling back to a
 * cached Custom Tabs package when the fixed browser fails. It then registers a resume listener
 * that carries the merchant page URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class CheckoutBridgeHandler extends EventHandler {
    /**
     * Fixed at construction, 0 for declareCheckoutInfo and 1 for openSecurityBrowser; both
     * switches send every non-zero value to the second branch.
     */
    public final byte handlerType;

    public final Context context;
    public final ContainerService containerService;
    public final AnalyticsLogService logService;

    /**
     * Type 0 handler; both services come from the ServiceLocator entry for instanceId.
     */
    public CheckoutBridgeHandler(Context context, String instanceId) {
        this.handlerType = 0;
        this.context = context;
        this.logService = (AnalyticsLogService) ServiceLocator.get(instanceId).getService(AnalyticsLogService.class, "LogService");
        this.containerService = (ContainerService) ServiceLocator.get(instanceId).getService(ContainerService.class, "ContainerService");
    }

    /**
     * Type 1 handler; the Activity is kept as context because the browser branch casts it back to
     * Activity, and only this constructor yields that branch.
     */
    public CheckoutBridgeHandler(Activity activity, ServiceConfig serviceConfig, String instanceId) {
        this.handlerType = 1;
        this.context = activity;
        this.containerService = (ContainerService) ServiceLocator.get(instanceId).getService(ContainerService.class, "ContainerService");
        this.logService = (AnalyticsLogService) ServiceLocator.get(instanceId).getService(AnalyticsLogService.class, "LogService");
    }

    @Override
    public final String getEventName() {
        switch (handlerType) {
            case 0:
                return "declareCheckoutInfo";
            default:
                return "openSecurityBrowser";
        }
    }

    @Override
    public final boolean handleEvent(BridgeEvent event) {
        switch (handlerType) {
            case 0:
                JSONObject resData = event.getData();
                // A missing payload is logged as an error and reported as unhandled, and nothing
                // else in this branch runs.
                if (resData == null) {
                    logService.logError("a3753.b101271.c388188.d512342", "declareCheckoutInfo", "data is null");
                    return false;
                }
                Logger.info("CheckoutInfoHandler", "declareCheckoutInfo resData=" + resData);
                // optString gives an empty string for an absent key, so a missing or blank
                // merchantReturnUrl skips the interceptor.
                String merchantReturnUrl = resData.optString("merchantReturnUrl");
                JSONObject closeDialogStyle = resData.optJSONObject("closeDialogData");
                if (!TextUtils.isEmpty(merchantReturnUrl)) {
                    containerService.webEngine.addEventHandler("EVENT_SHOULD_OVERRIDE_URL", new ReturnUrlInterceptor(this, merchantReturnUrl));
                }
                // The close-dialog style lives on the AmsDialogManager singleton and is shared
                // process-wide; every declaration overwrites it, and a payload without
                // closeDialogData resets it to null.
                if (closeDialogStyle != null) {
                    AmsDialogManager dialogManager = AmsDialogManager.getInstance();
                    DialogStyle dialogStyle = null;
                    try {
                        DialogStyle parsedStyle = new DialogStyle((byte) 12, false);
                        // getJSONObject throws when a key is missing or not an object, so title,
                        // message, btnOK and btnCancel are all required; with any one absent, the
                        // catch leaves dialogStyle null.
                        JSONObject title = closeDialogStyle.getJSONObject("title");
                        JSONObject message = closeDialogStyle.getJSONObject("message");
                        JSONObject okButton = closeDialogStyle.getJSONObject("btnOK");
                        JSONObject cancelButton = closeDialogStyle.getJSONObject("btnCancel");
                        parsedStyle.title = DialogTextStyle.fromJson(title);
                        parsedStyle.message = DialogTextStyle.fromJson(message);
                        parsedStyle.okButton = DialogButtonStyle.fromJson(okButton);
                        parsedStyle.cancelButton = DialogButtonStyle.fromJson(cancelButton);
                        dialogStyle = parsedStyle;
                    } catch (Exception e) {
                        WebUtils.logException("DialogDIYStyle.parse", e);
                    }
                    // This is written even after a parse failure, so a malformed style clears any
                    // earlier one instead of keeping it.
                    dialogManager.closeDialogStyle = dialogStyle;
                } else {
                    AmsDialogManager.getInstance().closeDialogStyle = null;
                }
                // Returns true once a payload is present, whether or not either optional part was
                // usable.
                return true;
            default:
                // Without data this branch does nothing; with data it still ends by returning
                // false, even after opening the browser.
                if (event.getData() != null) {
                    JSONObject jsonObject = event.getData();
                    HashMap<String, String> map = ArrayUtils.mapOf("errorName", "SecurityBrowserHandler", "errorMessage", "openSecurityBrowser");
                    map.put("params", jsonObject.toString());
                    logService.logEvent("a3753.b101271.c388193.d512449", map);

                    // Both URLs become empty strings when absent; an empty redirectUrl skips the
                    // browser, but the resume listener below is still registered.
                    String paymentUrl = jsonObject.optString("redirectUrl");
                    String merchantPageUrl = jsonObject.optString("pageRedirectUrl");
                    // The cast holds because this branch runs only for type 1, which only the
                    // Activity constructor produces.
                    Activity topActivity = (Activity) context;
                    if (TextUtils.isEmpty(paymentUrl)) {
                        Logger.error("BrowserUtils", "pin-  openSafeBrowser url is null ! ");
                    } else {
                        Uri uri = Uri.parse(paymentUrl);
                        try {
                            // The fixed browser package is tried first, and any exception from the
                            // launcher moves on to the Custom Tabs fallback.
                            BrowserLauncher.open(topActivity, "com.android.chrome", uri);
                        } catch (Exception chromeError) {
                            Logger.error("BrowserUtils", "pin-  openSafeBrowser chrome error :  " + chromeError.getMessage());
                            // The chosen package is cached in a static WebUtils field, so the
                            // resolution below runs only while that cache is null, including after
                            // an earlier run found no supporting package.
                            String browserPackage = WebUtils.customTabsPackage;
                            if (browserPackage == null) {
                                // pick a browser package that supports Custom Tabs
                                PackageManager packageManager = topActivity.getPackageManager();
                                Intent viewIntent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("https://www.example.com"));
                                // A VIEW intent for an https address lists the installed browsers,
                                // and resolveActivity gives the default one, which may be null.
                                ResolveInfo defaultInfo = packageManager.resolveActivity(viewIntent, 0);
                                String defaultPackage;
                                if (defaultInfo != null) {
                                    defaultPackage = defaultInfo.activityInfo.packageName;
                                } else {
                                    defaultPackage = null;
                                }
                                // A browser is kept only if a service intent with the Custom Tabs
                                // action also resolves inside its package.
                                List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(viewIntent, 0);
                                ArrayList<String> supportingPackages = new ArrayList<>();
                                for (ResolveInfo resolvedInfo : resolvedActivities) {
                                    Intent serviceIntent = new Intent();
                                    serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                                    serviceIntent.setPackage(resolvedInfo.activityInfo.packageName);
                                    if (packageManager.resolveService(serviceIntent, 0) != null) {
                                        supportingPackages.add(resolvedInfo.activityInfo.packageName);
                                    }
                                }
                                // The order of preference is: null when no browser supports Custom
                                // Tabs, then the fixed browser package if it is among them, then
                                // the default browser, then the first supporting package in query
                                // order.
                                if (supportingPackages.isEmpty()) {
                                    WebUtils.customTabsPackage = null;
                                } else if (supportingPackages.contains("com.android.chrome")) {
                                    WebUtils.customTabsPackage = "com.android.chrome";
                                } else {
                                    boolean hasSpecializedHandler = false;
                                    // The specialized-handler scan runs only when a default is
                                    // known; it stops at the first VIEW handler whose resolved
                                    // filter names at least one data authority and one data path,
                                    // and a query failure counts as none found.
                                    if (!TextUtils.isEmpty(defaultPackage)) {
                                        try {
                                            List<ResolveInfo> handlers = topActivity.getPackageManager()
                                                    .queryIntentActivities(viewIntent, PackageManager.GET_RESOLVED_FILTER);
                                            if (handlers.size() != 0) {
                                                for (ResolveInfo handlerInfo : handlers) {
                                                    IntentFilter filter = handlerInfo.filter;
                                                    if (filter == null || filter.countDataAuthorities() == 0
                                                            || filter.countDataPaths() == 0
                                                            || handlerInfo.activityInfo == null) {
                                                        continue;
                                                    }
                                                    hasSpecializedHandler = true;
                                                    break;
                                                }
                                            }
                                        } catch (RuntimeException queryError) {
                                            WebUtils.logExceptionForApp("singleton", "hasSpecializedHandlerIntents", queryError);
                                        }
                                    }
                                    // Example: with supporting packages [A, B] and default B, the
                                    // result is B when no specialized handler was seen and A when
                                    // one was, since the fallback takes index 0.
                                    if (!hasSpecializedHandler && !TextUtils.isEmpty(defaultPackage)
                                            && supportingPackages.contains(defaultPackage)) {
                                        WebUtils.customTabsPackage = defaultPackage;
                                    } else {
                                        WebUtils.customTabsPackage = supportingPackages.get(0);
                                    }
                                }
                                Logger.info("BrowserUtils", "pin-set packageName: " + WebUtils.customTabsPackage);
                                browserPackage = WebUtils.customTabsPackage;
                            }
                            // Launches with the cached or newly chosen package, which is null when
                            // no browser supported Custom Tabs.
                            BrowserLauncher.open(topActivity, browserPackage, uri);
                        }
                    }
                    // Runs whenever data is present, even if no browser was opened, and hands the
                    // merchant page URL and activity to a listener on the container's resume
                    // event.
                    containerService.webEngine.addEventHandler("EVENT_ON_ONRESUME", new ResumeRedirectListener(containerService, merchantPageUrl, topActivity));
                }
                return false;
        }
    }
}
