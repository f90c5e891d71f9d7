package com.alipay.alipaysecuritysdk.modules.scp;

/** One app name's stored device identity (the v4 profile). */
public class ApdidRecord {
    public String apdid;
    public String deviceInfoHash;
    public String timestamp;
    public String tid;
    public String utdid;
    public String apdidToken;
}
