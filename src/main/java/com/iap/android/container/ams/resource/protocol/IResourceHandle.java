/*
 * A named handle that ResourceManager keeps for preloading resources.
 */
package com.iap.android.container.ams.resource.protocol;

public interface IResourceHandle {

    void preload();
}
