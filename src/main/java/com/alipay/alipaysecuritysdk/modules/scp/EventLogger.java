/*
 * Writes one info log line per event, such as "event: m, a, msg, ". The public MdapService is
 * resolved once, when the class is first initialized.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

public class EventLogger {
	public static final MdapService mdapService = (MdapService) ServiceManager.getService("public", ServiceManager.TYPE_SERVICE_MDAP);

	public static void logEvent(String moduleName, String action, String message) {
		StringBuilder sb = new StringBuilder();

		sb.append("event: ").append(moduleName).append(", ").append(action).append(", ").append(message).append(", ");
		SdkLog.logger.i("SEC_SDK-event", sb.toString());
	}
}
