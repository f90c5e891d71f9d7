package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.ConsoleMessage;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BusManager;
import unnamed.OverrideDisabledAdapter;

/**
 * A page's JS bridge calls through a running checkout (CheckoutHost): what the page's bridge
 * script (res/raw/antom_h5_bridge.js) logs to the console goes to the WebView's chrome client,
 * and the SDK's messages to the page are the scripts the WebView was asked to evaluate.
 */
public final class BridgeCall {
    private BridgeCall() {
    }

    /**
     * AlipayJSBridge.call(apiName, data): waits (at most 5 s) for the reply to it, or for a dialog
     * the action opened; returns the reply script, or null.
     */
    public static String call(CheckoutHost host, String apiName, String json) {
        int before = host.pageMessages.size();
        host.pageCall(apiName, json);
        return await(host, before, "callback", apiName);
    }

    /** The messages (evaluated scripts) the page got from the index on. */
    public static List<String> since(CheckoutHost host, int from) {
        return new ArrayList<>(host.pageMessages.subList(from, host.pageMessages.size()));
    }

    /**
     * The page's handler answering the SDK's last call named apiName (AlipayJSBridge.on's
     * respond(result)); returns the reply script to the given call, or null.
     */
    public static String respond(CheckoutHost host, String apiName, String resultJson, String replyTo) {
        String callbackId = null;
        for (String script : host.pageMessages) {
            JSONObject message = CheckoutHost.bridgeMessage(script);
            if (message != null && "call".equals(message.optString("messageType")) && apiName.equals(message.optString("apiName"))) {
                callbackId = message.optString("callbackId");
            }
        }
        int before = host.pageMessages.size();
        try {
            String message = new JSONObject().put("apiName", apiName).put("callbackId", callbackId)
                    .put("messageType", "callback").put("data", new JSONObject(resultJson)).toString();
            shadowOf(host.pageWebView).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                    "h5container.message: " + message, host.pageWebView.getUrl(), 1, ConsoleMessage.MessageLevel.LOG));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return await(host, before, "callback", replyTo);
    }

    /** The dialog an action opened, or null. */
    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The user presses the dialog's "confirm" or "cancel" button; returns the reply to apiName. */
    public static String press(CheckoutHost host, String button, String apiName) {
        int before = host.pageMessages.size();
        dialog().getButton("cancel".equals(button) ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        return await(host, before, "callback", apiName);
    }

    /**
     * The plugin's actions as bus subscribers: a JSPluginBusAdapter holding the plugin under each
     * of its JSPluginAction names (as JsBridge.registerPlugin indexes them), subscribed to the
     * checkout instance's bus.
     */
    public static OverrideDisabledAdapter subscribeOnBus(CheckoutHost host, JSPlugin plugin) {
        OverrideDisabledAdapter adapter = new OverrideDisabledAdapter();
        adapter.pluginMap = new ConcurrentHashMap();
        adapter.methodMap = new ConcurrentHashMap();
        plugin.setInstanceId(host.instanceId());
        for (Method method : plugin.getClass().getDeclaredMethods()) {
            if (method.getAnnotation(JSPluginAction.class) != null) {
                adapter.pluginMap.put(method.getName(), plugin);
                adapter.methodMap.put(method.getName(), method);
            }
        }
        BusManager.getInstance(host.instanceId()).addSubscriber(adapter, false);
        return adapter;
    }

    /** The data of a message script ({} when it carries none), or null when there is none. */
    public static JSONObject data(String script) {
        JSONObject message = script == null ? null : CheckoutHost.bridgeMessage(script);
        return message == null ? null : message.optJSONObject("data") == null ? new JSONObject() : message.optJSONObject("data");
    }

    private static String await(CheckoutHost host, int from, String type, String apiName) {
        String[] found = new String[1];
        host.waitFor(() -> (found[0] = find(host, from, type, apiName)) != null || dialog() != null, 5000);
        return found[0];
    }

    private static String find(CheckoutHost host, int from, String type, String apiName) {
        for (int i = from; i < host.pageMessages.size(); i++) {
            JSONObject message = CheckoutHost.bridgeMessage(host.pageMessages.get(i));
            if (message != null && type.equals(message.optString("messageType")) && apiName.equals(message.optString("apiName"))) {
                return host.pageMessages.get(i);
            }
        }
        return null;
    }
}
