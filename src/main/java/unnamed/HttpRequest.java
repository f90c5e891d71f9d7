/*
 * One HTTP call as HttpClientManager, the interceptors and RequestHelper.executeRequest see it:
 * url, method, headers and body, plus the app id it is reported under and the network-monitor
 * switch. The three-argument form is a POST whose body the caller sets afterwards.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public String url;
    public String method;
    public HashMap headers = new HashMap();
    public String body;
    public String appId;
    public boolean recordEnabled;
    public int timeoutMs = 15000;
    public String charset = "UTF-8";
    /** 2 reads the body as bytes, anything else as text. */
    public int responseType;

    public HttpRequest(String url, String method, Map headers, boolean recordEnabled) {
        this.url = url;
        this.method = method;
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.recordEnabled = recordEnabled;
    }

    public HttpRequest(String url, Map headers, boolean recordEnabled) {
        this(url, "POST", headers, recordEnabled);
    }
}
