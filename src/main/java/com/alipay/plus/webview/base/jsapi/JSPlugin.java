package com.alipay.plus.webview.base.jsapi;

import unnamed.ContainerConfig;

/// Core entity of all JSAPIs.
public class JSPlugin {
    /// InstanceId.
    /// Can assign any string representing an instance.
    protected String instanceId = "singleton";

    /// Assign an instanceId.
    /// @param instanceId Any string representing an instance.
    public void setInstanceId(String instanceId){
        this.instanceId = instanceId;
    }

    /// Container's configuration.
    protected ContainerConfig webViewEngine;

    /// Set Container's configuration.
    public void setWebEngine(ContainerConfig webViewEngine){
        this.webViewEngine = webViewEngine;
    }
}
