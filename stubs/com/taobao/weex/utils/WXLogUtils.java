// Stand-in for Weex's log utility (com.taobao.weex, not served): the error log calls the app makes, written to android.util.Log.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void e(String msg, Throwable e) {
        Log.e("weex", msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
