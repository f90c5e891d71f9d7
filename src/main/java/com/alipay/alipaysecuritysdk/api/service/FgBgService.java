package com.alipay.alipaysecuritysdk.api.service;

/** Tells whether the host app is running in the background. */
public interface FgBgService {
    boolean isBackgroundRunning();
}
