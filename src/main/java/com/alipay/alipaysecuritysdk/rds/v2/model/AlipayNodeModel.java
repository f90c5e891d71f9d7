package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Install facts of the host app: package, version name and first install time. */
public class AlipayNodeModel {
    public String packageName;
    public String versionName;
    public long firstInstallTime;

    public AlipayNodeModel(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            firstInstallTime = info.firstInstallTime;
        } catch (Exception e) {
            // not installed as a package: the fields stay empty
        }
    }
}
