/*
 * Holds the single public LogService used across the scp modules.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.api.service.LogService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

/** The public log service, resolved once. */
public class LogHolder {
    /**
     * Resolved once at class initialization; SdkLog.logger points to this same instance.
     */
    public static final LogService logService = (LogService) ServiceManager.getService("public", ServiceManager.TYPE_SERVICE_LOG);
}
