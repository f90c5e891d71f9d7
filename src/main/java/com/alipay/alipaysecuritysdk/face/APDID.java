/*
 * Device token calls of the security SDK: initToken asks for the app name's token (with the app
 * key given at APSecuritySdk.init) and tells the listener once the SDK has it.
 */
package com.alipay.alipaysecuritysdk.face;

import com.alipay.alipaysecuritysdk.apdid.manager.ApdidManager;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;

import java.util.HashMap;
import java.util.Map;

public class APDID {
    public static void initToken(String appName, Map<String, String> initData, InitResultListener listener) throws Exception {
        Map<String, String> data = new HashMap<String, String>();
        if (initData != null) {
            data.putAll(initData);
        }
        String appKey = APSecuritySdk.appKeys.get(appName);
        if (appKey != null && !data.containsKey("appKeyClient")) {
            data.put("appKeyClient", appKey);
        }
        ApdidManager.getInstance().baseInitToken(appName, data, false, listener);
    }
}
