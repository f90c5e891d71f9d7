package com.alipay.alipaysecuritysdk.common.model;

/** Called once a queued token init has finished. */
public interface InitResultListener {
    void onResult(Boolean succeeded, TokenResult tokenResult, String msg);
}
