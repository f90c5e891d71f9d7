/*
 * Forwards log calls at each level to android.util.Log only while the static debugEnabled flag is
 * set, passing every tag through prefixTag. init turns the flag on for debuggable builds, and
 * nothing in this class turns it off.
 */
package com.iap.ac.android.loglite.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class LoggerWrapper {

    /**
     * Public and static, so any caller can switch output on process-wide, before or instead of
     * init.
     */
    public static boolean debugEnabled = false;

    /**
     * Prepends a fixed prefix to non-empty tags that do not already start with it, so repeated
     * calls never stack it; null or empty tags pass through unchanged.
     */
    public static String prefixTag(String tag) {
        if(!TextUtils.isEmpty(tag) && !tag.startsWith("")) {
            return ""+tag;
        }
        return tag;
    }

    /**
     * Every level method is a no-op unless debugEnabled, though callers still build the message
     * string.
     */
    public static void d(String tag, String message) {
        if(debugEnabled) {
            android.util.Log.d(prefixTag(tag), message);
        }
    }
    public static void e(String tag, String message) {
        if(debugEnabled) {
            android.util.Log.e(prefixTag(tag), message);
        }
    }
    public static void i(String tag, String message) {
        if(debugEnabled) {
            android.util.Log.i(prefixTag(tag), message);
        }
    }
    public static void init(Context context) {
        // OR-assignment means init can only set the flag, never clear one set earlier.
        debugEnabled |= isDebuggable(context);
    }
    /**
     * Any exception, including a null context or an unknown package, is swallowed and reported as
     * not debuggable.
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return (packageInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
        }

        return false;
    }
    public static void v(String tag, String message) {
        if(debugEnabled) {
            android.util.Log.v(prefixTag(tag), message);
        }
    }
    public static void w(String tag, String message) {
        if(debugEnabled) {
            android.util.Log.w(prefixTag(tag), message);
        }
    }


    public static void d(String tag, String message, Throwable throwable) {
        if(debugEnabled) {
            android.util.Log.d(prefixTag(tag), message, throwable);
        }
    }
    public static void e(String tag, String message, Throwable throwable) {
        if(debugEnabled) {
            android.util.Log.e(prefixTag(tag), message, throwable);
        }
    }
    public static void i(String tag, String message, Throwable throwable) {
        if(debugEnabled) {
            android.util.Log.i(prefixTag(tag), message, throwable);
        }
    }
    public static void v(String tag, String message, Throwable throwable) {
        if(debugEnabled) {
            android.util.Log.v(prefixTag(tag), message, throwable);
        }
    }
    public static void w(String tag, String message,Throwable throwable) {
        if(debugEnabled) {
            android.util.Log.w(prefixTag(tag), message, throwable);
        }
    }
    /**
     * Logs the throwable's stack trace with no separate message.
     */
    public static void w(String tag,  Throwable throwable) {
        if(debugEnabled) {
            android.util.Log.w(prefixTag(tag), throwable);
        }
    }
}
