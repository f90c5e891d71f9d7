package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.ConsoleMessage;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.external.bridge.plugin.BusMessageJSPlugin;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.DeviceTokenServer;
import standin.server.EchoHttpServer;

import unnamed.BusManager;
import unnamed.JsBridge;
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

    /**
     * The start's page calls: the actions (comma list) with their JSON (an array of them when
     * there are several; "{echo}" stands for a local EchoHttpServer's address), then answer: the
     * page's handler answers the SDK's last call to it with this result; button presses a dialog's
     * button (confirm/cancel). busPlugin "bridge" registers BusMessageJSPlugin as the bridge's bus
     * actions first, "bus" subscribes its actions on the bus. Prints each script the WebView was
     * asked to evaluate.
     */
    public static void steps(CheckoutHost host, String actions, String json, String answer, String button,
            String busPlugin) throws Exception {
        EchoHttpServer echo = json.contains("{echo}") ? new EchoHttpServer() : null;
        DeviceTokenServer tokens = actions.contains("initSecuritySDK") && System.getProperty("apsec.rpc.url") == null
                ? new DeviceTokenServer() : null;
        if (tokens != null) {
            System.setProperty("apsec.rpc.url", tokens.url());
        }
        if ("bridge".equals(busPlugin)) {
            JsBridge.getInstance(host.instanceId()).registerPlugin(new BusMessageJSPlugin());
        } else if ("bus".equals(busPlugin)) {
            subscribeOnBus(host, new BusMessageJSPlugin());
        }
        String[] names = actions.split(",");
        org.json.JSONArray params = names.length > 1 ? new org.json.JSONArray(json) : null;
        for (int i = 0; i < names.length; i++) {
            String data = params == null ? json : params.get(i).toString();
            if (echo != null) {
                data = data.replace("{echo}", echo.url(""));
            }
            int before = host.pageMessages.size();
            System.out.println("page calls " + names[i] + " " + data);
            call(host, names[i], data);
            print(host, before);
        }
        String last = names[names.length - 1];
        if (answer != null) {
            int before = host.pageMessages.size();
            JSONObject lastCall = null;
            for (String script : host.pageMessages) {
                JSONObject message = CheckoutHost.bridgeMessage(script);
                lastCall = message != null && "call".equals(message.optString("messageType")) ? message : lastCall;
            }
            System.out.println("page answers " + (lastCall == null ? "nothing" : lastCall.optString("apiName")) + " with " + answer);
            if (lastCall != null) {
                respond(host, lastCall.optString("apiName"), answer, last);
            }
            print(host, before);
        }
        if (dialog() != null) {
            System.out.println("dialog shown: " + shadowOf(dialog()).getTitle() + " / " + shadowOf(dialog()).getMessage());
            if (button != null) {
                int before = host.pageMessages.size();
                System.out.println("user presses " + button);
                press(host, button, last);
                print(host, before);
            }
        }
        if (echo != null) {
            echo.stop();
        }
        if (tokens != null) {
            tokens.stop();
        }
    }

    private static void print(CheckoutHost host, int from) {
        for (String script : host.pageMessages.subList(from, host.pageMessages.size())) {
            System.out.println("WebView evaluated: " + script);
        }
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
