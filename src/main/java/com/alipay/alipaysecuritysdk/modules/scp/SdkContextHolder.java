package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

/** What the host gives the SCP modules: the app context, the work directory and the device-info source. */
public class SdkContextHolder {
    private static final SdkContextHolder instance = new SdkContextHolder();

    public volatile Context context;
    /** Directory of the native framework's files; ScpUtils.getWorkDir creates it. */
    public volatile String workDir;
    public volatile ApdidProvider deviceInfoProvider;
    public final DynamicProcessor dynamicProcessor = new DynamicProcessor();

    public static SdkContextHolder getInstance() {
        return instance;
    }

    /** Turns a scene's "dynamic" config value into the value kept: trimmed, null stays null. */
    public static class DynamicProcessor {
        public String process(String scene, String dynamic) {
            return dynamic == null ? null : dynamic.trim();
        }
    }
}
