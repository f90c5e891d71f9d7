/*
 * The manifest's file lists: sync files are fetched first and reported to observers, async files
 * after them. cacheControl is stored with every file saved from this manifest.
 */
package com.iap.android.container.ams.resource.manifest.model;

import java.util.List;

public class OfflineResource {

    public List<String> sync;

    public List<String> async;

    public String cacheControl;
}
