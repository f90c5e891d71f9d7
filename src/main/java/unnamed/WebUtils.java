/*
 * Collects static helpers for opening payment and browser targets, warming up an RPC connection,
 * configuring a WebView, resolving parent activities for up navigation, sending tracking events
 * and copying collections into arrays. openSchemeOrAppLink tries a scheme URL, then an app link,
 * then openNormalUrl; each step reports its failure through logExceptionForApp, and every intent
 * launch goes through startActivitySafely. The in-app WebView path reads the static appContext, so
 * it must be set before openNormalUrl runs with the WEBVIEW channel. createNavigateUpIntent and
 * createParentActivityIntent both call getParentActivityName twice: once for the activity, then
 * once for the parent, to pick the intent form.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.common.api.Status;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class WebUtils {

    /**
     * Application context used by the WEBVIEW branch of openNormalUrl in place of the caller's
     * context; it is read but not assigned in this class.
     */
    public static Context appContext;
    public static String appTag;
    /** Browser package chosen for Custom Tabs; see CheckoutBridgeHandler. */
    public static String customTabsPackage;
    /**
     * Shared zero-length array returned by toObjectArray for empty input, so every empty result is
     * this same instance.
     */
    public static final Object[] emptyObjects;
    // NUL-terminated ASCII codes.
    public static final byte[] code015Bytes = {48, 49, 53, 0};
    public static final byte[] code010Bytes = {48, 49, 48, 0};
    public static final byte[] code009Bytes = {48, 48, 57, 0};
    public static final byte[] code005Bytes = {48, 48, 53, 0};
    public static final byte[] code001Bytes = {48, 48, 49, 0};
    public static final byte[] code001BytesAlt = {48, 48, 49, 0};
    public static final byte[] code002Bytes = {48, 48, 50, 0};
    static {
        emptyObjects = new Object[0];
    }

    // Tries the scheme URL first, then the app link, then the normal URL.
    public static BrowserOpenResult openSchemeOrAppLink(Context ctx, String packageId, String schemeUrl, String appLinkUrl, String normalUrl, String channel, boolean isFromInteraction, String appId) {
        // The scheme attempt runs even when schemeUrl is empty. Any exception from parsing or
        // launching falls through to the app link and then the normal URL. The result names the
        // step that opened: SchemeUrl, AppLink, NormalUrl, or Unknown when none did.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
            if (!TextUtils.isEmpty(packageId)) {
                // With a package set, the intent resolves only to that app, so a missing app fails
                // here instead of opening some other handler.
                intent.setPackage(packageId);
            }
            if (isFromInteraction) {
                // NEW_TASK is added for interaction launches; startActivitySafely also adds it for
                // any non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivitySafely(ctx, intent);
            AppLog.debug("BrowserUtils", "openPaymentMethod: with  schemeUrl");
            return new BrowserOpenResult(true, "SchemeUrl");
        } catch (Exception e) {
            // The failure is logged only when a scheme URL was actually given; an empty one is
            // passed over silently.
            if (!TextUtils.isEmpty(schemeUrl)) {
                logExceptionForApp(appId, "BrowserUtils._openPaymentMethod", e);
                AppLog.debug("BrowserUtils", "openPaymentMethod: exception " + e.getMessage());
            }
            if (!TextUtils.isEmpty(appLinkUrl)) {
                BrowserOpenResult appLinkResult;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLinkUrl));
                    if (!TextUtils.isEmpty(packageId)) {
                        intent.setPackage(packageId);
                    }
                    if (isFromInteraction) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivitySafely(ctx, intent);
                    AppLog.debug("BrowserUtils", "openPaymentMethod: with  applinkUrl");
                    appLinkResult = new BrowserOpenResult(true, "AppLink");
                } catch (Exception ex) {
                    logExceptionForApp(appId, "BrowserUtils.openWalletAppWithApplink", ex);
                    // When the app link also fails, the normal URL is the last resort; with no
                    // normal URL the result is a failure labelled Unknown.
                    appLinkResult = !TextUtils.isEmpty(normalUrl)
                            ? openNormalUrl(ctx, normalUrl, channel, appId, isFromInteraction)
                            : new BrowserOpenResult(false, "Unknown");
                }
                return appLinkResult;
            }
            // With no app link, openNormalUrl still runs, and it returns a failed Unknown result
            // itself when normalUrl is empty.
            return openNormalUrl(ctx, normalUrl, channel, appId, isFromInteraction);
        }
    }

    /**
     * The result becomes a success only after the chosen launch returns without throwing; an empty
     * URL or any exception leaves false and Unknown. The WEBVIEW channel opens the URL inside the
     * app's container, while any other channel, including null, hands it to an ACTION_VIEW intent.
     */
    public static BrowserOpenResult openNormalUrl(Context ctx, String normalUrl, String channel, String appId, boolean isFromInteraction) {
        boolean openResult = false;
        String openResultFrom = "Unknown";
        try {
            if (TextUtils.isEmpty(normalUrl)) {
                AppLog.debug("BrowserUtils", "openPaymentMethod: normalUrl is null");
            } else {
                if ("WEBVIEW".equals(channel)) {
                    // When a ServiceLocator is registered for appId, the action context is keyed
                    // by that app's ContainerService web engine config; otherwise it uses the key
                    // singleton.
                    ServiceLocator serviceLocator = ServiceLocator.forApp(appId);
                    if (serviceLocator != null) {
                        ContainerService containerService = (ContainerService) serviceLocator.getService(ContainerService.class, "ContainerService");
                        WebViewOptions webOptions = new WebViewOptions(normalUrl);
                        ContainerConfig config = containerService.webEngine;
                        Context context = WebUtils.appContext;
                        // ctx is not used on this path: the action is built on appContext, and
                        // isFromInteraction has no effect.
                        ActionContext actionContext = new ActionContext(context, config.instanceId, webOptions, (byte) 16);

                        // getClass dereferences the lookup result, so a null registry throws here,
                        // and the catch below turns that into a failed open.
                        ServiceRegistry registry = (ServiceRegistry) PermissionHelper.lookup(ServiceRegistry.class);
                        registry.getClass();
                        // The handler's prepare result is passed straight into its handle call, so
                        // prepare must run first on the same action context.
                        AppLog appLogService = ServiceRegistry.findHandler(actionContext);
                        appLogService.handle(actionContext, appLogService.prepare(actionContext));
                    } else {
                        Context context = WebUtils.appContext;
                        WebViewOptions webOptions = new WebViewOptions(normalUrl);
                        ActionContext actionContext = new ActionContext(context, "singleton", webOptions, (byte) 16);

                        ServiceRegistry registry = (ServiceRegistry) PermissionHelper.lookup(ServiceRegistry.class);
                        registry.getClass();
                        AppLog appLogService = ServiceRegistry.findHandler(actionContext);
                        appLogService.handle(actionContext, appLogService.prepare(actionContext));
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(normalUrl));
                    if (isFromInteraction) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivitySafely(ctx, intent);
                    AppLog.debug("BrowserUtils", "openPaymentMethod: with  normalUrl");
                }
                openResult = true;
                openResultFrom = "NormalUrl";
            }
        } catch (Exception e) {
            logExceptionForApp(appId, "BrowserUtils.openDefaultBrowser#1", e);
            AppLog.debug("BrowserUtils", "openDefaultBrowser: exception " + e.getMessage());
        }
        return new BrowserOpenResult(openResult, openResultFrom);
    }

    /**
     * Logs the call, builds the warm-up headers and hands a DispatchRunnable to EventDispatcher.
     * Example: env pre gives workspaceid pre and no sofa-group-name entry, while env test gives
     * workspaceid default plus a sofa-group-name entry.
     */
    public static void warmupRpcConnection(ConfigContext cfgContext, String appId, boolean isBlocking, String env, String operationType) {
        logMessage(appId, "RpcWarmupManager", "callWarmupApi ".concat(operationType));

        Map headers = new HashMap();
        headers.put("appId", "YOUR_APP_ID");
        headers.put("workspaceid", "pre".equals(env)?"pre":"default");
        headers.put("x-cors-" + "YOUR_APP_ID".toLowerCase() + "-default", "1");
        if (!"pre".equals(env) && !"prod".equals(env)) {
            headers.put("sofa-group-name", null);
        }
        headers.put("tntInstId", "YOUR_TENANT_ID");
        headers.put("needEnvInfo", "true");
        headers.put("version", "2.0");
        headers.put("Operation-Type", "com.ipay.iexpfront.preConnection");

        // The net_monitor flag in cfgContext.settings decides network monitoring for this request;
        // the body is an array holding one empty object.
        HttpRequest request = new HttpRequest(operationType, headers, ColorMath.readFlag(cfgContext.options, "net_monitor").booleanValue());
        request.body = "[{}]";

        // The blocking mode is set on the shared AuthCallback before the request is dispatched.
        AuthCallback.getInstance().setBlocking(isBlocking);
        EventDispatcher.dispatch(new DispatchRunnable(appId, request, (byte) 7));
    }

    /**
     * A context that is not an Activity has no task to join, and Android rejects starting an
     * activity from it without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Turns JavaScript, DOM storage and script-opened windows on, and turns password saving and
     * all file and content access off. When a UserAgentProvider is registered, a client token is
     * appended to the existing user agent rather than replacing it.
     */
    public static void configureWebView(WebView view) {
        WebSettings s = view.getSettings();

        s.setSavePassword(false);
        s.setAllowFileAccess(false);
        s.setJavaScriptEnabled(true);

        s.setDefaultTextEncodingName("utf-8");
        s.setSupportZoom(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);

        s.setAllowContentAccess(false);
        s.setDomStorageEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        // Reading the user agent can throw; the failure goes to logError and configuration
        // continues.
        try {
            AppLog.info("WebViewItemFactory",  "setWebView: UA = " + s.getUserAgentString());
        } catch (Exception ex) {
            logError("getUserAgentString", ex.getMessage());
        }
        try {
            // Example: any default agent string becomes that same string followed by a space and
            // ExampleWebViewClient/1.0.0. Without a provider the agent stays unchanged.
            UserAgentProvider uaProvider = (UserAgentProvider) PermissionHelper.lookup(UserAgentProvider.class);
            if (uaProvider != null) {
                String oldUa = s.getUserAgentString();
                AppLog.info("DefaultContainerUaProvider", "getUserAgent = ExampleWebViewClient/1.0.0");
                String newUa = oldUa + " ExampleWebViewClient/1.0.0";
                s.setUserAgentString(newUa);
                AppLog.info("WebViewItemFactory",  "setWebView: provideAgent " + newUa);
            }
            AppLog.info("WebViewItemFactory",  "setWebView: UA = " + s.getUserAgentString());
        } catch (Exception ex) {
            // Any failure in the user agent step is sent as a separate tracking event that carries
            // only the exception message.
            TrackingEvent event = TrackingEvent.create("a3753.b101271.c388193.d513221");
            event.add(ex.getMessage(), "errorMsg");
            event.send();
        }
    }


    /**
     * Return an intent that can be used to navigate to the logical parent of the activity
     * provided. This method may be used to implement "up" navigation support from within
     * an activity.
     *
     * <p>If 'up' is unsupported for <code>sourceActivity</code> (for example, as indicated by a
     * <code>null</code> parent activity Intent) this method returns null.
     *
     * @param sourceActivity The Activity to find the logical parent of.
     * @return A new Intent targeting the logical parent of <code>sourceActivity</code> or null.
     */
    public static Intent createNavigateUpIntent(ActivityHost sourceActivity) {
        // A parent intent supplied by the activity itself takes precedence over the manifest
        // lookup.
        Intent upIntent = sourceActivity.getParentActivityIntent();
        String parentActivity;
        if (upIntent != null) {
            return upIntent;
        }
        try {
            // The source activity must be known to the package manager; if it is not, the checked
            // exception is rethrown as an IllegalArgumentException.
            parentActivity = getParentActivityName(sourceActivity, sourceActivity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentActivity == null) {
            return null;
        }
        // The parent name is resolved inside the source activity's own package.
        ComponentName target = new ComponentName(sourceActivity, parentActivity);
        try {
            // A parent with no parent of its own is treated as a root and gets a main launcher
            // intent; otherwise a plain explicit intent is used.
            if (getParentActivityName(sourceActivity, target) == null) {
                upIntent = Intent.makeMainActivity(target);
            } else {
                upIntent = new Intent().setComponent(target);
            }
            return upIntent;
        } catch (PackageManager.NameNotFoundException e2) {
            // A parent name the package manager cannot find is logged and yields null instead of
            // throwing.
            Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivity + "' in manifest");
            return null;
        }
    }
    /**
     * Obtain an intent targeting the parent of the activity identified by the given component name.
     *
     * @param sourceActivity Context for operations, such as access to the PackageManager
     * @param componentName Component identifying an activity that we wish to navigate up to
     *
     * @return null if the specified activity has no parent according to its metadata,
     *         or if the metadata was not available; otherwise returns an intent targeting
     *         the parent activity.
     */
    public static Intent createParentActivityIntent(ActivityHost sourceActivity,
            ComponentName componentName) throws PackageManager.NameNotFoundException {
        // Unlike createNavigateUpIntent, this method lets NameNotFoundException for the component
        // or its parent propagate to the caller.
        String parentActivity = getParentActivityName(sourceActivity, componentName);
        if (parentActivity == null) {
            return null;
        }
        // The parent is placed in componentName's package, not in the package of sourceActivity.
        ComponentName target = new ComponentName(componentName.getPackageName(), parentActivity);
        return getParentActivityName(sourceActivity, target) == null
                ? Intent.makeMainActivity(target)
                : new Intent().setComponent(target);
    }

    /**
     * Checks the manifest parentActivityName attribute first, then the
     * android.support.PARENT_ACTIVITY meta-data entry. Returns null when the activity has no
     * meta-data or neither source names a parent.
     */
    public static String getParentActivityName(Context context,
                                                      ComponentName componentName) throws PackageManager.NameNotFoundException {
        // The package manager flags passed depend on whether the SDK level is 29 or higher.
        int flags = Build.VERSION.SDK_INT >= 29 ? 269222528 : 787072;
        ActivityInfo activityInfo =
                context.getPackageManager().getActivityInfo(componentName, flags);
        String parentActivity = activityInfo.parentActivityName;
        if (parentActivity != null) {
            return parentActivity;
        }
        if (activityInfo.metaData == null) {
            return null;
        }
        String parentActivityName = activityInfo.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentActivityName == null) {
            return null;
        }
        // A leading dot marks a relative name, completed with the context's package even when
        // componentName belongs to another package. For example, .SettingsActivity becomes the
        // context package name followed by .SettingsActivity.
        if (parentActivityName.charAt(0) == '.') {
            return context.getPackageName() + parentActivityName;
        }
        return parentActivityName;
    }

    public static RequestWrapper wrapRequest(Producer producer) {
        return new RequestWrapper(producer);
    }

    /**
     * Each logging helper builds one TrackingEvent and sends it at once. The error variants use
     * level 6 and the important-error alias. The message variants leave the level unset and use
     * the important-log alias. Variants without an appId report under default.
     */
    public static void logError(String errorName, String errorMessage) {
        TrackingEvent event = new TrackingEvent("default", "a3753.b101271.c388188.d512345");
        event.add("event_important_error", "eventAlias");
        event.level = 6;
        event.add(errorName, "errorName");
        event.add(errorMessage, "errorMessage");
        event.send();
    }

    public static void logException(String errorName, Throwable exception) {
        TrackingEvent event = new TrackingEvent("default", "a3753.b101271.c388188.d512345");
        event.add("event_important_error", "eventAlias");
        event.level = 6;
        event.add(errorName, "errorName");
        event.add(exception.getMessage(), "errorMessage");
        event.send();
    }

    public static void logErrorForApp(String appId, String errorName, String errorMessage) {
        TrackingEvent event = new TrackingEvent(appId, "a3753.b101271.c388188.d512345");
        event.add("event_important_error", "eventAlias");
        event.level = 6;
        event.add(errorName, "errorName");
        event.add(errorMessage, "errorMessage");
        event.send();
    }

    public static void logExceptionForApp(String appId, String errorName, Throwable exception) {
        TrackingEvent event = new TrackingEvent(appId, "a3753.b101271.c388188.d512345");
        event.add("event_important_error", "eventAlias");
        event.level = 6;
        event.add(errorName, "errorName");
        event.add(exception.getMessage(), "errorMessage");
        event.send();
    }

    public static void logInfo(String eventName, String eventDetail) {
        TrackingEvent event = new TrackingEvent("default", "a3753.b101271.c388193.d512370");
        event.add("event_important_log", "eventAlias");
        // The event name goes under the same errorName key the error variants use, and the detail
        // goes under resultMessage.
        event.add(eventName, "errorName");
        event.add(eventDetail, "resultMessage");
        event.send();
    }

    public static void logMessage(String appId, String eventName, String eventDetail) {
        TrackingEvent event = new TrackingEvent(appId, "a3753.b101271.c388193.d512370");
        event.add("event_important_log", "eventAlias");
        event.add(eventName, "errorName");
        event.add(eventDetail, "resultMessage");
        event.send();
    }

    public static void logMessageWithParams(String appId, String eventName, String eventDetail, String eventParams) {
        TrackingEvent event = new TrackingEvent(appId, "a3753.b101271.c388193.d512370");
        event.add("event_important_log", "eventAlias");
        event.add(eventName, "errorName");
        event.add(eventDetail, "resultMessage");
        // Same as logMessage, with one extra params field.
        event.add(eventParams, "params");
        event.send();
    }

    /**
     * A status.b of zero or below completes the callback with result; any positive value completes
     * it with a StatusException wrapping status.
     */
    public static void completeWithStatus(Status status, Boolean result, ResultCallback callback) {
        if (status.b <= 0) {
            callback.setResult(result);
        } else {
            callback.setException(new StatusException(status));
        }
    }

    /**
     * Copies a collection into a new Object array, trusting the iterator over size(): extra
     * elements grow the array and fewer elements trim it. Example: size 3 with only 2 elements
     * returns a length-2 copy; size 4 with a fifth element grows to (4*3+1)>>>1 = 6, then trims to
     * 5.
     */
    public static final Object[] toObjectArray(Collection<?> collection) {
        int size = collection.size();
        if (size == 0) {
            return emptyObjects;
        }
        Iterator<?> it = collection.iterator();
        if (!it.hasNext()) {
            return emptyObjects;
        }
        Object[] objectArr = new Object[size];
        int i = 0;
        while (true) {
            int i2 = i + 1;
            objectArr[i] = it.next();
            if (i2 >= objectArr.length) {
                if (!it.hasNext()) {
                    return objectArr;
                }
                // The array grows by about half. If the multiplication overflows so the new length
                // is not larger, it jumps to 2147483645, and a count already at that limit throws
                // OutOfMemoryError.
                int i3 = (((i2 * 3) + 1) >>> 1);
                if (i3 <= i2) {
                    if (i2 < 2147483645) {
                        i3 = 2147483645;
                    } else {
                        throw new OutOfMemoryError();
                    }
                }
                objectArr = Arrays.copyOf(objectArr, i3);
            } else if (!it.hasNext()) {
                return Arrays.copyOf(objectArr, i2);
            }
            i = i2;
        }
    }

    /**
     * Fills objArr when it can hold size() elements; otherwise it creates a new array of the same
     * component type. An empty collection only clears objArr[0] and returns objArr. Growth and
     * trimming follow the same rules as toObjectArray.
     */
    public static final Object[] toTypedArray(Collection<?> collection, Object[] objArr) {
        Object[] objectArr;
        int size = collection.size();
        int i = 0;
        if (size == 0) {
            if (objArr.length > 0) {
                objArr[0] = null;
            }
            return objArr;
        }
        Iterator<?> it = collection.iterator();
        if (!it.hasNext()) {
            if (objArr.length > 0) {
                objArr[0] = null;
            }
            return objArr;
        }
        if (size <= objArr.length) {
            objectArr = objArr;
        } else {
            // Array.newInstance keeps the runtime element type of objArr, so a String[] argument
            // yields a String[] result.
            Object newInstance = Array.newInstance(objArr.getClass().getComponentType(), size);
            newInstance.getClass();
            objectArr = (Object[]) newInstance;
        }
        while (true) {
            int i2 = i + 1;
            objectArr[i] = it.next();
            if (i2 >= objectArr.length) {
                if (!it.hasNext()) {
                    return objectArr;
                }
                int i3 = (((i2 * 3) + 1) >>> 1);
                if (i3 <= i2) {
                    if (i2 < 2147483645) {
                        i3 = 2147483645;
                    } else {
                        throw new OutOfMemoryError();
                    }
                }
                objectArr = Arrays.copyOf(objectArr, i3);
            } else if (!it.hasNext()) {
                // When the caller's array was larger than needed, the slot after the last element
                // is cleared. Example: 2 elements in a length-5 array leave index 2 null and
                // indexes 3 and 4 untouched.
                if (objectArr == objArr) {
                    objectArr[i2] = null;
                    return objectArr;
                }
                // A newly made array is trimmed to the element count instead.
                return Arrays.copyOf(objectArr, i2);
            }
            i = i2;
        }
    }

    public abstract View findViewById(int viewId);

    public abstract void onClosed(WebSocket webSocket, int code, String reason);

    public abstract void onClosing(WebSocket webSocket, int code, String reason);

    public abstract void onFailure(WebSocket webSocket, Throwable throwable, ResponseHeaders response);

    public abstract void onMessage(WebSocket webSocket, ByteString bytes);

    public abstract void onMessage(WebSocket webSocket, String text);

    public abstract void onOpen(WebSocket webSocket, ResponseHeaders response);

    public abstract boolean isActive();
}
