package com.alipay.alipaysecuritysdk.modules.scp;

/** Codes of the behaviour reports sent through UcReporter. */
public enum ReportCode {
    UC_APDID("UC-APSEC-APDID"),
    UC_APDID_LOCAL("UC-APSEC-APDID-LOCAL"),
    UC_SC_ERRORS("UC-APSEC-SC-ERRORS");

    public final String code;

    ReportCode(String code) {
        this.code = code;
    }
}
