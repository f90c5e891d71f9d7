import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.CheckoutServer;
import testsupport.BridgeCall;
import testsupport.CheckoutHost;
import unnamed.ArrayUtils;
import unnamed.Logger;

/**
 * The merchant app's start of the checkout SDK. Starts the local CheckoutServer on 127.0.0.1 (page
 * host, gateway, config, log upload; -Dgateway=down makes the gateway answer 500, -Dgateway=closed
 * makes it refuse the inquiry of session id -DclosedSession, default sess-0001), builds the
 * configuration (-DcheckoutUrl page URL option, default the local page, empty: the SDK builds it
 * from the session; -Dscene product scene, default CASHIER_PAYMENT; -Dlocale; -Denv as the h5Env option,
 * dev/sit take the local gateway as requestHost; -Dappearance JSON; -Doptions="k=v;k=v"), creates
 * ProductSessionController and calls createComponent on the main thread (-Dthread=worker: on another
 * thread) with -Dsession (default: session data for -DsessionScene, default CASHIER_PAYMENT, and
 * -Dmethod, default CARD). The page then reports showPopup and onLaunch. Then -Devent=<name> with
 * -Ddata=<json> is a checkout event the page sends through checkoutToSdkMessage, and -Dclose=
 * closeWebView|button|back|onDestroy closes the popup or ends the instance. Prints the screen that opened,
 * the URL its WebView loaded, the loading dialog, the messages the page received, what reached the
 * merchant callback and the requests the servers got; -Dlog=true also prints the Android log.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutStart {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        CheckoutServer server = new CheckoutServer().useSettings();
        server.gatewayDown = "down".equals(System.getProperty("gateway"));
        if ("closed".equals(System.getProperty("gateway"))) {
            server.closedSessions.add(System.getProperty("closedSession", "sess-0001"));
        }
        Map<String, String> options = new HashMap<>();
        options.put("scene", System.getProperty("scene", "CASHIER_PAYMENT"));
        String pageUrl = System.getProperty("checkoutUrl", server.pageUrl());
        if (!pageUrl.isEmpty()) {
            options.put("checkoutUrl", pageUrl);
        }
        String env = System.getProperty("env");
        if (env != null) {
            options.put("h5Env", env);
            options.put("requestHost", server.gatewayUrl());
        }
        if (System.getProperty("appearance") != null) {
            options.put("appearance", System.getProperty("appearance"));
        }
        for (String pair : System.getProperty("options", "").split(";")) {
            if (pair.contains("=")) {
                options.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        String session = System.getProperty("session",
                CheckoutHost.sessionData(System.getProperty("sessionScene", "CASHIER_PAYMENT"), System.getProperty("method", "CARD")));

        CheckoutHost host = CheckoutHost.create(options);
        if (System.getProperty("locale") != null) {
            host.configuration.locale = Locale.forLanguageTag(System.getProperty("locale").replace('_', '-'));
        }
        System.out.println("SDK instance " + host.instanceId() + ": " + ArrayUtils.describeState(host.sdk().state));
        if ("worker".equals(System.getProperty("thread"))) {
            Thread worker = new Thread(() -> host.controller.createComponent(host.activity, session));
            worker.start();
            worker.join();
            host.run();
        } else {
            try {
                host.createComponent(session);
            } catch (RuntimeException e) {
                System.out.println("createComponent threw: " + e);
            }
        }
        System.out.println("createComponent: " + ArrayUtils.describeState(host.sdk().state));
        System.out.println("loading dialog shown: " + host.loadingShown);
        System.out.println("screen opened: " + (host.popup == null ? "none" : host.popup.getClass().getSimpleName()));
        if (host.webView != null) {
            System.out.println("WebView loaded: " + shadowOf(host.webView).getLastLoadedUrl());
            System.out.println("page host answered: " + host.pageHtml.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        }
        if (host.container() != null) {
            System.out.println("loading dialog hidden: " + (host.container().loadingDialog == null));
        }

        String event = System.getProperty("event");
        if (event != null) {
            host.pageEvent(event, System.getProperty("data", "{}"));
        }
        // Further page bridge calls (an action name and its JSON) go here.
        if (System.getProperty("action") != null) {
            BridgeCall.steps(host, System.getProperty("action"), System.getProperty("json", "{}"), System.getProperty("answer"),
                    System.getProperty("button"), System.getProperty("busPlugin"));
        }
        String close = System.getProperty("close");
        if ("back".equals(close)) {
            host.popup.onBackPressed();
            host.run();
        } else if ("button".equals(close)) {
            host.popup.findViewById(com.welnevik.app.R.id.h5NaviBarIcClose).performClick();
            host.run();
        } else if ("closeWebView".equals(close)) {
            host.pageCall("closeWebView", "{}");
        } else if ("onDestroy".equals(close)) {
            host.pageEvent("onDestroy", "{}");
        }
        if (host.popup != null) {
            System.out.println("popup finishing: " + host.popup.isFinishing());
            host.destroyFinishedPopup();
        }

        StringBuilder subscribed = new StringBuilder();
        for (String script : host.pageMessages) {
            JSONObject message = CheckoutHost.bridgeMessage(script);
            if (message == null) {
                continue;
            }
            JSONObject data = message.optJSONObject("data");
            if (message.optString("apiName").equals("busSubscribe") && "call".equals(message.optString("messageType"))) {
                subscribed.append(subscribed.length() == 0 ? "" : ",").append(data.optJSONArray("actionNames").join(",").replace("\"", ""));
                continue;
            }
            JSONObject context = data == null ? null : data.optJSONObject("context");
            String text = message.optString("apiName") + " " + message.optString("messageType")
                    + (context == null ? " " + data : " " + context.optString("event") + " " + context.opt("data")
                    + (data.has("success") ? " success=" + data.opt("success") : ""));
            System.out.println("page received: " + (text.length() > 400 ? text.substring(0, 400) + "..." : text));
        }
        if (subscribed.length() > 0) {
            System.out.println("page received: busSubscribe calls for " + subscribed);
        }
        for (String received : host.events) {
            System.out.println("merchant callback: " + received);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            if (item.type == Log.ERROR) {
                System.out.println("SDK error log: " + item.msg.split("\n")[0]);
            }
        }
        System.out.println("SDK state: " + ArrayUtils.describeState(host.sdk().state));
        System.out.println("server requests: " + server.requests + ", logs uploaded: " + server.logsReceived);
        server.stop();
    }
}
