/*
 * Holds the process-wide flag that ApkVerifyTask sets after a successful verification. setVerified
 * stores its argument and returns it.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

public class ApkVerifyState {

    public static boolean verified;

    public static boolean setVerified(boolean verify) {
        verified = verify;
        return verify;
    }
}
