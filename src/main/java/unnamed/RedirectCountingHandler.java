/*
 * Extends the default redirect decision. Every call is counted, and while the count is below five,
 * 301 and 302 responses count as redirects even when the default says no.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public final class RedirectCountingHandler extends DefaultRedirectHandler {
    public int redirectCount;

    @Override // org.apache.http.impl.client.DefaultRedirectHandler, org.apache.http.client.RedirectHandler
    public final boolean isRedirectRequested(HttpResponse httpResponse, HttpContext httpContext) {
        this.redirectCount++;
        boolean isRedirectRequested = super.isRedirectRequested(httpResponse, httpContext);
        // The counter is incremented first, so calls 1 to 4 allow the fallback and later calls do
        // not. It is never reset, so a reused handler keeps its count.
        if (!isRedirectRequested && this.redirectCount < 5) {
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            return statusCode == 301 || statusCode == 302;
        }
        return isRedirectRequested;
    }
}
