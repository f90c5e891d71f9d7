package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/** The device: brand, model, OS release, API level and screen size in pixels. */
public class EnvNodeModel {
    public String brand;
    public String model;
    public String osVersion;
    public int apiLevel;
    public String screen;

    public EnvNodeModel(Context context) {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        apiLevel = Build.VERSION.SDK_INT;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen = dm.widthPixels + "x" + dm.heightPixels;
    }
}
