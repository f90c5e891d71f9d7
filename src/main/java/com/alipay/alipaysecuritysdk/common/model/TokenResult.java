package com.alipay.alipaysecuritysdk.common.model;

/** The device identifiers handed to the app: apdid, its token, the client key and the umid token. */
public class TokenResult {
    public String apdidToken;
    public String apdid;
    public String clientKey;
    public String umidToken;
}
