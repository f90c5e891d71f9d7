package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ContainerService;
import unnamed.ProductSessionController;
import unnamed.RemoteConfigManager;
import unnamed.SdkInstance;
import unnamed.ServiceConfig;
import unnamed.ServiceLocator;
import unnamed.WebViewPool;

/**
 * Plays the merchant app under Robolectric: starts a plain merchant Activity, builds the
 * configuration (product scene, options, a callback that keeps every event it receives), creates
 * the ProductSessionController and calls createComponent on the main thread with the session
 * data, then follows the popup Activity the SDK started and exposes it and its WebView.
 */
public final class CheckoutHost {
    public final ActivityController<Activity> merchant;
    public final Activity activity;
    public final ServiceConfig configuration = new ServiceConfig();
    public final List<String> events = new ArrayList<>();
    public ProductSessionController controller;
    public ActivityController<? extends Activity> popupController;
    public Activity popup;
    public WebView webView;
    /** The WebView the checkout page lives in: the pre-rendered one, then the popup's. */
    public WebView pageWebView;
    /** What the page host answered for the URL the WebView loaded (the browser's fetch). */
    public String pageHtml;
    /** Whether the loading dialog was showing once createComponent returned. */
    public boolean loadingShown;
    /** The scripts the SDK ran in the page (AlipayJSBridge._invokeJS calls), in order. */
    public final List<String> pageMessages = new ArrayList<>();
    private String lastScript;
    private int sequence;

    private CheckoutHost() {
        merchant = Robolectric.buildActivity(Activity.class).setup();
        activity = merchant.get();
    }

    /** Creates the SDK and calls createComponent; options "scene" picks the product scene (default CASHIER_PAYMENT). */
    public static CheckoutHost open(String sessionData, Map<String, String> options) {
        CheckoutHost host = create(options);
        host.createComponent(sessionData);
        return host;
    }

    public static CheckoutHost create(Map<String, String> options) {
        // Each host is a fresh app process: process-wide state made with an earlier test's
        // Application (the container's one-time setup, idle WebViews) starts over.
        ContainerService.initialized = false;
        WebViewPool.getInstance().idleWebViews.clear();
        CheckoutHost host = new CheckoutHost();
        host.configuration.productScene = options.getOrDefault("scene", "CASHIER_PAYMENT");
        for (Map.Entry<String, String> e : options.entrySet()) {
            if (!e.getKey().equals("scene")) {
                host.configuration.options.put(e.getKey(), e.getValue());
            }
        }
        host.configuration.listener = host.events::add;
        host.controller = new ProductSessionController(host.activity, host.configuration);
        // The remote config loads (from disk, then the config server) off the main thread.
        host.waitFor(() -> RemoteConfigManager.getInstance().loaded, 5000);
        return host;
    }

    /**
     * createComponent on the main thread; once the pre-rendered page has loaded, it does what the
     * served page's script does: reports showPopup and onLaunch through checkoutToSdkMessage. Then
     * waits (at most 5 s) for the payment query's answer to reach the page.
     */
    public void createComponent(String sessionData) {
        controller.createComponent(activity, sessionData);
        run();
        loadingShown = container() != null && container().loadingDialog != null && container().loadingDialog.isShowing();
        if (container() != null && container().shadowHolder != null) {
            pageWebView = container().shadowHolder.webView;
            pageHtml = fetch(shadowOf(pageWebView).getLastLoadedUrl());
            pageEvent("showPopup", "{}");
            pageEvent("onLaunch", "{}");
            waitFor(() -> pageGot("queryResult"), 5000);
        }
    }

    /**
     * A script the SDK ran in the page, as the bridge message it hands to AlipayJSBridge._invokeJS
     * ({apiName, callbackId, messageType, data}); null for any other script.
     */
    public static JSONObject bridgeMessage(String script) {
        int start = script.indexOf("_invokeJS(");
        int end = script.lastIndexOf(")}})();");
        if (start < 0 || end < start) {
            return null;
        }
        try {
            return new JSONObject(new org.json.JSONArray("[" + script.substring(start + 10, end) + "]").getString(0));
        } catch (JSONException e) {
            return null;
        }
    }

    /** True once the SDK sent the page a message naming the text. */
    public boolean pageGot(String text) {
        for (String js : pageMessages) {
            if (js.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            run();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The page's bridge call: the message its AlipayJSBridge.call logs to the console. */
    public void pageCall(String apiName, String dataJson) {
        String message;
        try {
            message = new JSONObject().put("apiName", apiName).put("callbackId", "h5_" + (++sequence))
                    .put("messageType", "call").put("data", new JSONObject(dataJson)).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        WebChromeClient client = shadowOf(pageWebView).getWebChromeClient();
        client.onConsoleMessage(new ConsoleMessage("h5container.message: " + message, pageWebView.getUrl(), 1,
                ConsoleMessage.MessageLevel.LOG));
        run();
        followPopup();
    }

    /** A checkout event the page sends to the SDK through checkoutToSdkMessage. */
    public void pageEvent(String event, String dataJson) {
        try {
            JSONObject context = new JSONObject().put("available", true).put("event", event)
                    .put("data", new JSONObject(dataJson));
            pageCall("checkoutToSdkMessage", new JSONObject().put("name", "CHECKOUT_TO_SDK").put("mode", "Component")
                    .put("instanceId", instanceId()).put("context", context).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts the activity the merchant activity was asked to start, if any. */
    public void followPopup() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return;
        }
        popupController = Robolectric.buildActivity(classOf(intent), intent).setup();
        popup = popupController.get();
        run();
        webView = findWebView(popup.getWindow().getDecorView());
        if (webView != null) {
            pageWebView = webView;
        }
    }

    /** A popup that finished is destroyed, as the system does next. */
    public void destroyFinishedPopup() {
        if (popup != null && popup.isFinishing() && !popup.isDestroyed()) {
            popupController.pause().stop().destroy();
            run();
        }
    }

    public SdkInstance sdk() {
        return (SdkInstance) controller.holder;
    }

    public String instanceId() {
        return sdk().instanceId;
    }

    public ContainerService container() {
        return (ContainerService) ServiceLocator.forInstance(instanceId()).find(ContainerService.class, "ContainerService");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper's due tasks one by one, keeping each script the SDK evaluates in the
     * page's WebView (its messages to the page) in pageMessages.
     */
    public void run() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            String js = pageWebView == null ? null : shadowOf(pageWebView).getLastEvaluatedJavascript();
            if (js != null && js != lastScript) {
                lastScript = js;
                pageMessages.add(js);
            }
        }
    }

    /** Session data as the merchant's server hands it over: id&&version&&key&&base64(metadata JSON). */
    public static String sessionData(String productScene, String paymentMethodType) {
        String meta = "{\"paymentSessionConfig\":{\"productScene\":\"" + productScene
                + "\",\"paymentMethodCategoryType\":\"CARD\",\"productSceneVersion\":\"1.0\"},"
                + "\"paymentMethodInfoView\":{\"paymentMethodType\":\"" + paymentMethodType + "\"},"
                + "\"clientId\":\"client-1\"}";
        return "sess-0001&&1.0&&key-0001&&"
                + Base64.getEncoder().encodeToString(meta.getBytes(StandardCharsets.UTF_8));
    }

    private static String fetch(String url) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            return "fetch failed: " + e;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
