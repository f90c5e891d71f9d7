/*
 * Hears about a manifest preload: the start and end of its sync file list, and errors for a page,
 * manifest or file URL.
 */
package com.iap.android.container.ams.resource.manifest;

public interface IManifestResourceObserver {

    void onLoadStart(String manifestUrl);

    void onLoadFinish(String manifestUrl);

    void onLoadError(String url, String errorMessage);
}
