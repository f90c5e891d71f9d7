package com.alipay.alipaysecuritysdk.common.exception;

/** Exception of the security SDK, carrying one of its error codes. */
public class APSecException extends Exception {
    private final int errorCode;

    public APSecException(APSecExceptionEnums error) {
        super(error.message);
        this.errorCode = error.code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
