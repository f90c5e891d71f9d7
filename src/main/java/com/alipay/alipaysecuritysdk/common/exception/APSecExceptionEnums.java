/*
 * Each constant pairs a numeric code with a message, which APSecException copies into its error
 * code and exception message.
 */
package com.alipay.alipaysecuritysdk.common.exception;

/** Error codes of the security SDK. */
public enum APSecExceptionEnums {
    BACKGROUND_RUNNING(1001, "app is running in background");

    public final int code;
    public final String message;

    APSecExceptionEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
