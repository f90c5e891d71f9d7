package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;
import android.os.Build;

/** API levels: the app's target and minimum SDK and the device's. */
public class SdkNodeModel {
    public int targetSdk;
    public int minSdk;
    public int deviceSdk;

    public SdkNodeModel(Context context) {
        targetSdk = context.getApplicationInfo().targetSdkVersion;
        minSdk = context.getApplicationInfo().minSdkVersion;
        deviceSdk = Build.VERSION.SDK_INT;
    }
}
