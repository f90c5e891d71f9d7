package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

/** The HTTP user agent of the runtime and the host app's process name. */
public class UaNodeModel {
    public String userAgent;
    public String processName;

    public UaNodeModel(Context context) {
        userAgent = System.getProperty("http.agent");
        processName = context.getApplicationInfo().processName;
    }
}
