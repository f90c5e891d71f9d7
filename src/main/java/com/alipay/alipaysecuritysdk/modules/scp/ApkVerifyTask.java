/*
 * Runs the native APK verification once, splits its packed 64-bit answer into reportable fields,
 * reports them and marks the shared ApkVerifyState as verified. Any failure instead reports fixed
 * fallback values and leaves the flag untouched.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import com.alipay.alipaysecuritysdk.scan.bridge.ScanJNIBridge;

public final class ApkVerifyTask implements Runnable {
    @Override
    public void run() {
        try {
            String[] params = new String[3];

            long result = ScanJNIBridge.doApkVerifyWork(SdkContextHolder.getInstance().context);

            // The high 32 bits go to resultScore and the low 32 bits to socketScore. Each holds a
            // 21-bit value with a 10-bit value above it, so 0x00600005 yields 5 and 3.
            int resultScore = (int) (result >> 32);
            int socketScore = (int) result;

            params[0] = String.valueOf(resultScore & 0x1FFFFF);
            params[1] = String.valueOf(socketScore & 0x1FFFFF);
            params[2] = (resultScore >> 21 & 0x3FF) + "-" + (socketScore >> 21 & 0x3FF);

            MonitorReporter.report(MonitorEvent.UC_RDS_APK_VERIFY, params);
            ApkVerifyState.setVerified(true);
        } catch (Throwable e) {
            SdkLog.logger.e("SEC_SDK-repack", e);
            MonitorReporter.report(MonitorEvent.UC_RDS_APK_VERIFY, "-10002", "0", "0-0");
        }
    }
}
