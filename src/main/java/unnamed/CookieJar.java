/*
 * The transport HttpClientManager.configure installs when it is not switched off. It keeps the
 * cookies that responses set and sends them back with later requests to the same host; the call
 * itself goes out through RequestHelper.executeRequest.
 */
package unnamed;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CookieJar implements RpcTransport {
    public final CookieManager cookies = new CookieManager();

    @Override
    public NetworkResponse send(HttpRequest request) throws IOException {
        URI uri = URI.create(request.url);
        for (Map.Entry<String, List<String>> entry : cookies.get(uri, Collections.emptyMap()).entrySet()) {
            if (!entry.getValue().isEmpty()) {
                request.headers.put(entry.getKey(), String.join("; ", entry.getValue()));
            }
        }
        NetworkResponse response = RequestHelper.executeRequest(request);
        String setCookie = response.headers.get("Set-Cookie");
        if (setCookie != null) {
            cookies.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList(setCookie)));
        }
        return response;
    }
}
