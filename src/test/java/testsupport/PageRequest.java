/*
 * Answers a WebView client's questions about one page request with fixed values: a GET with no
 * headers, no redirect and no user gesture, for the main frame or a subframe as the constructor
 * chose.
 */
package testsupport;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/** A page's GET request as the WebView hands it to its client's shouldInterceptRequest. */
public final class PageRequest implements WebResourceRequest {
    private final String url;
    private final boolean mainFrame;

    public PageRequest(String url, boolean mainFrame) {
        this.url = url;
        this.mainFrame = mainFrame;
    }

    /**
     * Parses the stored string anew on each call; Uri.parse does not validate it.
     */
    public Uri getUrl() {
        return Uri.parse(url);
    }

    public boolean isForMainFrame() {
        return mainFrame;
    }

    public boolean isRedirect() {
        return false;
    }

    public boolean hasGesture() {
        return false;
    }

    public String getMethod() {
        return "GET";
    }

    public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
    }
}
