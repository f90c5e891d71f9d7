/*
 * Used for its return value and its log line alike: every call writes one SEC_SDK-error entry.
 */
package com.alipay.alipaysecuritysdk.common.exception;

import com.alipay.alipaysecuritysdk.modules.scp.SdkLog;

/** Builds the message of an SDK error code and logs it under "SEC_SDK-error". */
public class ErrorCode {
    public static String build(int code) {
        String reason;
        // Codes other than 306, 405 and 407 read "unknown error"; e.g. build(405) returns "error
        // code 405: context is null".
        switch (code) {
            case 306:
                reason = "work dir is empty";
                break;
            case 405:
                reason = "context is null";
                break;
            case 407:
                reason = "scp framework initialize failed";
                break;
            default:
                reason = "unknown error";
        }
        String message = "error code " + code + ": " + reason;
        SdkLog.logger.e("SEC_SDK-error", message);
        return message;
    }
}
