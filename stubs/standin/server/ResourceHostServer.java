package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local stand-in for the manifest and resource host: serves files put under a path on 127.0.0.1
 * (port 0 picks a free one), with a Content-Type, "Cache-Control: no-cache" and the server's Date.
 * Unknown paths answer 404.
 */
public final class ResourceHostServer {

    private final HttpServer server;
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();

    public ResourceHostServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Object[] file = files.get(exchange.getRequestURI().getPath());
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = (byte[]) file[1];
                exchange.getResponseHeaders().set("Content-Type", (String) file[0]);
                exchange.getResponseHeaders().set("Cache-Control", "no-cache");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void put(String path, String contentType, String body) {
        files.put(path, new Object[]{contentType, body.getBytes(StandardCharsets.UTF_8)});
    }

    /** Serves every file under dir at its relative path, typed by its name. */
    public void putDirectory(File dir) throws IOException {
        for (File file : Files.walk(dir.toPath()).map(p -> p.toFile()).filter(File::isFile)
                .toArray(File[]::new)) {
            String path = "/" + dir.toPath().relativize(file.toPath()).toString().replace('\\', '/');
            String type = path.endsWith(".json") ? "application/json; charset=utf-8"
                    : path.endsWith(".js") ? "text/javascript; charset=utf-8"
                    : URLConnection.guessContentTypeFromName(path);
            files.put(path, new Object[]{type == null ? "application/octet-stream" : type,
                    Files.readAllBytes(file.toPath())});
        }
    }

    public void stop() {
        server.stop(0);
    }
}
