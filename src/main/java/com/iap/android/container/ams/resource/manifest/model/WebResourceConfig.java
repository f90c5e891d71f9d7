/*
 * The part of a cached WebResourceResponse other than its body, serialized next to the body so a
 * response can be rebuilt from the cache.
 */
package com.iap.android.container.ams.resource.manifest.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WebResourceConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mimeType;

    private final String contentEncoding;

    private final HashMap<String, String> headers;

    private final int statusCode;

    private final String reasonPhrase;

    public WebResourceConfig(String mimeType, String contentEncoding, Map<String, String> headers,
                             int statusCode, String reasonPhrase) {
        this.mimeType = mimeType;
        this.contentEncoding = contentEncoding;
        // Copied into a HashMap so the headers serialize whatever map the response holds.
        this.headers = headers == null ? null : new HashMap<>(headers);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
