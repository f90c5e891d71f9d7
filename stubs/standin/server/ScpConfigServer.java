package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Local stand-in for the security SDK's device-config server on 127.0.0.1 (port 0 picks a free
 * one). It reads the posted DeviceConfigRequest JSON and answers {"resultData":{"dynamic":v}} with
 * the value its table holds for the request's scene; an unknown scene gets empty resultData. url()
 * is what the "apsec.config.url" setting takes.
 */
public final class ScpConfigServer {
    private final HttpServer server;

    public ScpConfigServer(Map<String, String> dynamicByScene) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject resultData = new JSONObject();
            String dynamic = dynamicByScene.get(request.getString("scene"));
            if (dynamic != null) {
                resultData.put("dynamic", dynamic);
            }
            JSONObject answer = new JSONObject();
            answer.put("resultData", resultData);
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/device/config";
    }

    public void stop() {
        server.stop(0);
    }
}
