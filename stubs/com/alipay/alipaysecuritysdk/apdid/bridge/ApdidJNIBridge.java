// Stand-in for the security SDK's native apdid library (JNI): keeps the device-data collect
// configuration the server sends, as the native collector would.
package com.alipay.alipaysecuritysdk.apdid.bridge;

import android.content.Context;

public class ApdidJNIBridge {
    public static volatile String collectCode;

    public static void updateCollectCode(Context context, String config) {
        collectCode = config;
    }
}
