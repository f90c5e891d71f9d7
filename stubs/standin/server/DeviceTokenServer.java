package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local stand-in for the device-token RPC server on 127.0.0.1 (port 0 picks a free one). It reads
 * the posted DeviceRpcRequest JSON and answers status 1 with an apdid digested from the device data
 * map and a token digested from that apdid and the issue time; with refuse set it answers status 3
 * (illegal app name or key). url() is what the "apsec.rpc.url" setting takes.
 */
public final class DeviceTokenServer {
    private final HttpServer server;
    public final AtomicInteger requests = new AtomicInteger();
    public volatile boolean refuse;

    public DeviceTokenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject();
            if (refuse) {
                answer.put("status", 3);
            } else {
                String apdid = digest(JSON.toJSONString(new TreeMap<>(request.getJSONObject("dataMap")))).substring(0, 32);
                String lastTime = String.valueOf(System.currentTimeMillis());
                answer.put("status", 1);
                answer.put("apdid", apdid);
                answer.put("token", "T" + digest(apdid + "|" + lastTime).substring(0, 40));
                answer.put("lastTime", lastTime);
                answer.put("dynamicKey", digest(lastTime + apdid).substring(0, 16));
                answer.put("timeInterval", "86400000");
                answer.put("apseDegrade", "0");
                JSONObject resultData = new JSONObject();
                resultData.put("timeInternal", "86400000");
                answer.put("resultData", resultData);
            }
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/device/token";
    }

    public void stop() {
        server.stop(0);
    }

    private static String digest(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
