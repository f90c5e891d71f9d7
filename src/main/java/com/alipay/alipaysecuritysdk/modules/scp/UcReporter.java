/*
 * Turns a report code, a success flag, optional extras and positional parameters into one flat
 * string map, and logs it as a behaviour event on the public MdapService.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/** Sends behaviour reports (code, result, extras, positional params) to the public MdapService. */
public class UcReporter {
    public static final MdapService mdapService = (MdapService) ServiceManager.getService("public", ServiceManager.TYPE_SERVICE_MDAP);

    /**
     * Extras go in first, so a "result" or "paramN" key inside them is overwritten by the values
     * set below.
     */
    public static void report(ReportCode code, boolean success, Map<String, String> extras, String[] params) {
        Map<String, String> data = new HashMap<String, String>();
        if (extras != null) {
            data.putAll(extras);
        }
        data.put("result", success ? "T" : "F");
        // Numbering starts at 1: params {"a","b"} give param1=a and param2=b; a null array adds
        // nothing.
        for (int i = 0; params != null && i < params.length; i++) {
            data.put("param" + (i + 1), params[i]);
        }
        mdapService.logBehavior(code.code, data);
    }
}
