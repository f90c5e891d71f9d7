/*
 * Holds the user identifiers passed in by the caller, stored unchanged, next to the Android ID
 * read from the device's secure settings when the object is built.
 */
package com.alipay.alipaysecuritysdk.rds.v2.model;

import android.content.Context;
import android.provider.Settings;

/** The user's identifiers given by the caller, with the device's Android ID. */
public class UsrNodeModel {
    public String utdid;
    public String deviceToken;
    public String prodKey;
    public String channel;
    public String userNick;
    public String androidId;

    public UsrNodeModel(Context context, String utdid, String deviceToken, String prodKey, String channel, String userNick) {
        this.utdid = utdid;
        this.deviceToken = deviceToken;
        this.prodKey = prodKey;
        this.channel = channel;
        this.userNick = userNick;
        // Read once at construction from Settings.Secure for this app on this device.
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
