package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/** Sends the SCP framework's behaviour reports (event, result, extras, positional params) to the public MdapService. */
public class MonitorReporter {
    public static final MdapService mdapService = (MdapService) ServiceManager.getService("public", ServiceManager.TYPE_SERVICE_MDAP);

    public static void report(MonitorEvent event, String... params) {
        reportWithParams(event, true, null, params);
    }

    public static void reportWithParams(MonitorEvent event, boolean success, Map<String, String> extras, String... params) {
        Map<String, String> data = new HashMap<String, String>();
        if (extras != null) {
            data.putAll(extras);
        }
        data.put("result", success ? "T" : "F");
        for (int i = 0; params != null && i < params.length; i++) {
            data.put("param" + (i + 1), params[i]);
        }
        mdapService.logBehavior(event.code, data);
    }

    /** A failed step: what was done, on which protocol or event, and why. */
    public static void reportFailure(String action, String target, String reason) {
        reportWithParams(MonitorEvent.UC_SCP_FAILURE, false, null, action, target, reason);
    }
}
