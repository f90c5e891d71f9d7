/*
 * One resource to fetch over the network: its uri, and when the response arrived.
 */
package unnamed;

import android.net.Uri;

public class ResourceRequest {
    public final Uri uri;
    public long startTime;

    public ResourceRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
