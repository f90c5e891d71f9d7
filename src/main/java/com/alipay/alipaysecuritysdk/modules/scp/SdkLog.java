package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.api.service.LogService;

/** Logger of the scp modules; the same public log service as LogHolder. */
public class SdkLog {
    public static final LogService logger = LogHolder.logService;
}
