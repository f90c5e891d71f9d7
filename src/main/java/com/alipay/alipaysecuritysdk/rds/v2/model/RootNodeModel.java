package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** Root signs: an su binary in the usual places or a test-keys build. */
public class RootNodeModel {
    public boolean suFound;
    public boolean testKeys;

    public RootNodeModel(Context context) {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            suFound |= new File(path).exists();
        }
        testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
