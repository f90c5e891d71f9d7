/*
 * Downloads one resource with a GET through an HttpClientManager, for the app id it reports
 * under.
 */
package unnamed;

import java.io.IOException;

public final class HttpResourceLoader {
    public final String appId;
    public final HttpClientManager client;
    /**
     * Passed to each request built here as its recordEnabled switch, the network-monitor flag.
     */
    public final boolean netMonitor;

    public HttpResourceLoader(String appId, HttpClientManager client, boolean netMonitor) {
        this.appId = appId;
        this.client = client;
        this.netMonitor = netMonitor;
    }

    public ResourceHolder load(String url) throws IOException {
        HttpRequest request = new HttpRequest(url, "GET", null, netMonitor);
        // 2 makes the response body be read as bytes, the form ResourceHolder is built from.
        request.responseType = 2;
        NetworkResponse response = client.request(appId, request);
        // A missing response becomes an IOException naming the url, so callers get an exception
        // and never a null holder.
        if (response == null) {
            throw new IOException("no response for " + url);
        }
        return new ResourceHolder(url, response.bytes, response.headers, response.httpCode, response.responseMessage);
    }
}
