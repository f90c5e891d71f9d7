package com.alipay.alipaysecuritysdk.modules.scp;

/** Remembers the last device RPC answer and when it came. */
public class HeartbeatManager {
    public volatile String lastResult;
    public volatile long lastUpdateTime;

    public void update(String resultJson) {
        lastResult = resultJson;
        lastUpdateTime = System.currentTimeMillis();
    }
}
