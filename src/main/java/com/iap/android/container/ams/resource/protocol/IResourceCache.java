/*
 * A store of web resources keyed by URL, read when a page asks for a file and written after a
 * download.
 */
package com.iap.android.container.ams.resource.protocol;

import android.webkit.WebResourceResponse;

public interface IResourceCache {

    WebResourceResponse getResource(String url);

    void saveResource(String url, WebResourceResponse webResourceResponse);

    void removeResource(String url);

    void removeAllResources();
}
