/*
 * A parsed manifest file. The JSON carries an "offlineResource" object:
 * {"offlineResource": {"sync": [urls], "async": [urls], "cacheControl": "max-age=600"}}.
 */
package com.iap.android.container.ams.resource.manifest.model;

import com.alibaba.fastjson.JSON;

public class ManifestConfig {

    private OfflineResource offlineResource;

    public OfflineResource getOfflineResource() {
        return offlineResource;
    }

    public void setOfflineResource(OfflineResource offlineResource) {
        this.offlineResource = offlineResource;
    }

    /**
     * Returns null when the text is not JSON or has no offlineResource object.
     */
    public static ManifestConfig parseConfig(String json) {
        try {
            ManifestConfig config = JSON.parseObject(json, ManifestConfig.class);
            if (config == null || config.offlineResource == null) {
                return null;
            }
            return config;
        } catch (Exception exception) {
            return null;
        }
    }
}
