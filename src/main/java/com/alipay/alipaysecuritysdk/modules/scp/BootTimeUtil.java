package com.alipay.alipaysecuritysdk.modules.scp;

import android.os.SystemClock;

/** Time of the last device boot, in seconds since the epoch. */
public class BootTimeUtil {
    public static long getBootTime() {
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }
}
