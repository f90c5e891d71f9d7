/*
 * Downloads a list of URLs and reports each one, then the end of the list, to the callback.
 */
package com.iap.android.container.ams.resource.protocol;

import java.util.List;

public interface IResourceDownloader {

    void downLoadResourceFiles(List<String> urls, IResourceDownLoaderCallback callback);
}
