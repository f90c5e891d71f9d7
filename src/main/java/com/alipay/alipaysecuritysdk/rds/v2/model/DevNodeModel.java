package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

/** The app and user identifiers given by the caller, with the package they run in. */
public class DevNodeModel {
    public String appId;
    public String appVersion;
    public String appName;
    public String tid;
    public String userId;
    public String packageName;

    public DevNodeModel(Context context, String appId, String appVersion, String appName, String tid, String userId) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.appName = appName;
        this.tid = tid;
        this.userId = userId;
        this.packageName = context.getPackageName();
    }
}
