/*
 * One downloaded resource: its URL, body, response headers (one joined value per name), status
 * code and reason phrase.
 */
package com.iap.android.container.ams.resource.http.model;

import java.util.HashMap;

/**
 * Fields are final and set only by the constructor; getData and getHeaders return the stored array
 * and map themselves, so changes made through them are seen by every holder.
 */
public class HttpResponse {

    private final String url;

    private final byte[] data;

    private final HashMap<String, String> headers;

    /**
     * A boxed Integer, so it may be null when a caller passes none; the downloader fills it from
     * the HTTP status.
     */
    private final Integer statusCode;

    private final String reasonPhrase;

    public HttpResponse(String url, byte[] data, HashMap<String, String> headers,
                        Integer statusCode, String reasonPhrase) {
        this.url = url;
        this.data = data;
        this.headers = headers;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public byte[] getData() {
        return data;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
