package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/** Where the device is set to be: locale of its configuration and time zone. */
public class LocNodeModel {
    public String locale;
    public String timeZone;

    public LocNodeModel(Context context) {
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        locale = l.toString();
        timeZone = TimeZone.getDefault().getID();
    }
}
