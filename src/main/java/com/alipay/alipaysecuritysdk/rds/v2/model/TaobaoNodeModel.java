package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

/** Where the host app was installed from (installer package), null when unknown. */
public class TaobaoNodeModel {
    public String installer;

    public TaobaoNodeModel(Context context) {
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            // unknown package: no installer
        }
    }
}
