package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local stand-in on 127.0.0.1 (a free port) for the servers the checkout SDK talks to while it
 * starts: the checkout page host (GET /checkout/...: a page naming the instance it was opened
 * for), the payment gateway (POST /api/open, by Operation-Type: preConnection answers success,
 * sdkAction.query answers the session id, product scene and device id read from the query), the
 * remote config host (GET /config/...: the config document it keeps, for the locale the path
 * names) and the log upload (POST /loggw/...: counts the logs received). With gatewayDown set the
 * gateway answers 500; a query for a session in closedSessions answers INQUIRY_PAYMENT_SESSION_FAILED. Every request is noted in requests as "METHOD path [operation]".
 */
public final class CheckoutServer {
    private final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int logsReceived;
    public volatile boolean gatewayDown;
    /** Payment session ids whose inquiry the gateway refuses (a closed or abnormal order). */
    public final java.util.Set<String> closedSessions = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The config document the config host keeps. */
    public volatile String config = "{\"pl_sec\":[{\"product\":\"CASHIER_PAYMENT\",\"enable\":true,\"v\":\"2.1.0\",\"platform\":\"android\"}]}";

    public CheckoutServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/checkout/", exchange -> {
            note(exchange, "");
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String instanceId = query.replaceAll("^(?:.*&)?instanceId=([^&]*).*$", "$1");
            answer(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>Checkout " + instanceId + "</title></head>"
                    + "<body><script>document.addEventListener('AlipayJSBridgeReady',function(){"
                    + "['showPopup','onLaunch'].forEach(function(e){AlipayJSBridge.call('checkoutToSdkMessage',"
                    + "{name:'CHECKOUT_TO_SDK',mode:'Component',instanceId:'" + instanceId + "',context:{available:true,event:e,data:{}}});});"
                    + "});</script></body></html>");
        });
        server.createContext("/api/open", exchange -> {
            String operation = String.valueOf(exchange.getRequestHeaders().getFirst("Operation-Type"));
            note(exchange, operation);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (gatewayDown) {
                answer(exchange, 500, "application/json", "{\"error\":\"gateway down\"}");
                return;
            }
            try {
                JSONObject result = new JSONObject().put("success", true);
                if (operation.endsWith("sdkAction.query")) {
                    JSONObject request = new JSONArray(body).getJSONObject(0);
                    String session = request.optString("paymentSessionData");
                    JSONObject sessionConfig = request.optJSONObject("paymentsessionConfig");
                    if (closedSessions.contains(session.split("&&")[0])) {
                        result.put("success", false).put("errorCode", "INQUIRY_PAYMENT_SESSION_FAILED");
                    }
                    result.put("paymentSessionId", session.split("&&")[0]);
                    result.put("productScene", sessionConfig == null ? "" : sessionConfig.optString("productScene"));
                    result.put("deviceId", request.optJSONObject("envInfo") == null ? "" : request.getJSONObject("envInfo").optString("deviceId"));
                    result.put("refUrl", request.optJSONObject("extParams") == null ? "" : request.getJSONObject("extParams").optString("refUrl"));
                } else if (!operation.endsWith("preConnection")) {
                    answer(exchange, 404, "application/json", "{\"error\":\"unknown operation " + operation + "\"}");
                    return;
                }
                answer(exchange, 200, "application/json", result.toString());
            } catch (Exception e) {
                answer(exchange, 400, "application/json", "{\"error\":\"bad request\"}");
            }
        });
        server.createContext("/config/", exchange -> {
            note(exchange, "");
            String path = exchange.getRequestURI().getPath();
            String locale = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            try {
                answer(exchange, 200, "application/json", new JSONObject(config).put("locale", locale).toString());
            } catch (Exception e) {
                answer(exchange, 500, "application/json", "{}");
            }
        });
        server.createContext("/loggw/", exchange -> {
            note(exchange, "");
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                int count = body.optJSONArray("logs") == null ? 0 : body.getJSONArray("logs").length();
                synchronized (this) {
                    logsReceived += count;
                }
                answer(exchange, 200, "application/json", new JSONObject().put("success", true).put("received", count).toString());
            } catch (Exception e) {
                answer(exchange, 400, "application/json", "{\"success\":false}");
            }
        });
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The checkout page URL, for the merchant option checkoutUrl. */
    public String pageUrl() {
        return base() + "/checkout/index.html";
    }

    /** For the setting ams.gateway.url (or the requestHost option with h5Env sit). */
    public String gatewayUrl() {
        return base() + "/api/open";
    }

    /** For the setting ams.config.url. */
    public String configUrl() {
        return base() + "/config/data/sdk-config/en_US.json";
    }

    /** For the setting loglite.upload.url. */
    public String logUploadUrl() {
        return base() + "/loggw/logUpload.do";
    }

    /** Points the SDK's settings at this server. */
    public CheckoutServer useSettings() {
        System.setProperty("ams.gateway.url", gatewayUrl());
        System.setProperty("ams.config.url", configUrl());
        System.setProperty("loglite.upload.url", logUploadUrl());
        return this;
    }

    /** Stops the server and drops the settings that still point at it. */
    public void stop() {
        for (String key : new String[] {"ams.gateway.url", "ams.config.url", "loglite.upload.url"}) {
            if (String.valueOf(System.getProperty(key)).startsWith(base())) {
                System.clearProperty(key);
            }
        }
        server.stop(0);
    }

    private void note(HttpExchange exchange, String operation) {
        requests.add((exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + operation).trim());
    }

    private static void answer(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
