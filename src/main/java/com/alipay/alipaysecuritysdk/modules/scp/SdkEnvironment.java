package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

/** Process-wide state of the security SDK: the app context and the shared modules. */
public class SdkEnvironment {
    private static final SdkEnvironment instance = new SdkEnvironment();

    public volatile Context appContext;
    public volatile ApdidProvider apdidProvider;
    public final ConfigStore configStore = new ConfigStore();
    public final RConfigHandler rConfigHandler = new RConfigHandler();
    public final HeartbeatManager heartbeat = new HeartbeatManager();

    public static SdkEnvironment getInstance() {
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    /** The SDK works once the host has given it a context. */
    public boolean isEnabled() {
        return appContext != null;
    }
}
