/*
 * Entry point of the security SDK for the app: configuration(...) sets what the next init uses,
 * init gives the SDK the app context and registers the app name (with its key) whose device
 * token the SDK then keeps. getTokenResult reads that app name's token result.
 */
package com.alipay.alipaysecuritysdk.face;

import android.content.Context;

import com.alipay.alipaysecuritysdk.apdid.manager.ApdidManager;
import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.modules.scp.SdkEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class APSecuritySdk {
    private static final APSecuritySdk instance = new APSecuritySdk();
    /** App key per app name, sent with the device token request. */
    public static final Map<String, String> appKeys = new ConcurrentHashMap<String, String>();

    private Configuration configuration;

    public static APSecuritySdk getInstance() {
        return instance;
    }

    public synchronized APSecuritySdk configuration(Configuration configuration) {
        this.configuration = configuration;
        return this;
    }

    public synchronized void init(Context context, String appName, String appKey) {
        SdkEnvironment.getInstance().appContext = context.getApplicationContext();
        if (configuration != null) {
            GlobalConfig.setConfiguration(appName, configuration);
        }
        if (appKey != null) {
            appKeys.put(appName, appKey);
        }
        ApdidManager.cacheAppName = appName;
    }

    public TokenResult getTokenResult() {
        return ApdidManager.getInstance().getTokenResult();
    }
}
