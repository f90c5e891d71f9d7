package com.alipay.alipaysecuritysdk.modules.scp;

/** Codes of the SCP framework's behaviour reports sent through MonitorReporter. */
public enum MonitorEvent {
    UC_STORAGE_CHECK_MONITOR("UC-APSEC-STORAGE-CHECK"),
    UC_SCP_EVENT_FRAMEWORK_RESULT("UC-APSEC-SCP-FRAMEWORK-RESULT"),
    UC_SCP_FAILURE("UC-APSEC-SCP-FAILURE"),
    UC_RDS_APK_VERIFY("UC-APSEC-RDS-APK-VERIFY");

    public final String code;

    MonitorEvent(String code) {
        this.code = code;
    }
}
