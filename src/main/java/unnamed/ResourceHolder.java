/*
 * One downloaded resource as HttpResourceLoader.load returns it: URL, body bytes, headers, status
 * code and reason phrase.
 */
package unnamed;

import java.util.HashMap;

public final class ResourceHolder {
    public final Object allowedSet;
    public final Object readonlySet;
    public final Object bitmapPool;
    public final Object poolParams;
    public final Object preverificationHelper;

    public ResourceHolder(String url, byte[] data, HashMap headers, Integer statusCode, String reasonPhrase) {
        this.allowedSet = url;
        this.readonlySet = data;
        this.bitmapPool = headers;
        this.poolParams = statusCode;
        this.preverificationHelper = reasonPhrase;
    }
}
