/*
 * What a downloader tells its caller: before each URL it asks whether to skip it (true skips it,
 * for example because a fresh copy is cached), then reports each fetched URL as a success or a
 * failure, and calls onFinish once the list is done.
 */
package com.iap.android.container.ams.resource.protocol;

import com.iap.android.container.ams.resource.http.model.HttpResponse;

public interface IResourceDownLoaderCallback {

    void onFinish();

    void onSingleResourceFail(String url);

    boolean onSingleResourceShouldInterceptor(String url);

    void onSingleResourceSuccess(String url, HttpResponse httpResponse);
}
