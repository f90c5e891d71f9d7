package com.alipay.alipaysecuritysdk.api.service;

/** Log output of the security SDK; ServiceManager hands out the implementation. */
public interface LogService {
    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, Throwable e);

    void e(String tag, String msg, Throwable e);
}
