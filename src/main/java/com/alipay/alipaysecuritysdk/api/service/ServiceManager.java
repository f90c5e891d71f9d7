/*
 * Keeps one lazily created service per app name and type in a static concurrent map keyed
 * "appName#type", e.g. "demo#4" for the demo app's RPC service. Only the RPC service depends on
 * the app name; the log, report and foreground services act the same for every name but are still
 * cached per name.
 */
package com.alipay.alipaysecuritysdk.api.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.alipay.alipaysecuritysdk.modules.scp.SdkEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out the SDK's services (log, behaviour reports, foreground state, device RPC) per app name. */
public class ServiceManager {
    public static final int TYPE_SERVICE_LOG = 1;
    public static final int TYPE_SERVICE_MDAP = 2;
    public static final int TYPE_SERVICE_FGBG = 3;
    public static final int TYPE_SERVICE_RPC = 4;

    private static final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    /**
     * An unknown type yields null and is never cached, so each such call returns null again.
     */
    public static Object getService(String appName, int type) {
        String key = appName + "#" + type;
        Object service = services.get(key);
        if (service == null) {
            service = create(appName, type);
            if (service != null) {
                services.put(key, service);
            }
        }
        return service;
    }

    private static Object create(String appName, int type) {
        switch (type) {
            case TYPE_SERVICE_LOG:
                return new LogService() {
                    public void i(String tag, String msg) {
                        Log.i(tag, msg);
                    }

                    public void e(String tag, String msg) {
                        Log.e(tag, msg);
                    }

                    public void e(String tag, Throwable e) {
                        // The message is the throwable's string form, or "null" when e is null.
                        Log.e(tag, String.valueOf(e), e);
                    }

                    public void e(String tag, String msg, Throwable e) {
                        Log.e(tag, msg, e);
                    }
                };
            case TYPE_SERVICE_MDAP:
                return new MdapService() {
                    public void logBehavior(String code, Map<String, String> params) {
                        // Reports become info log lines under SEC_SDK-mdap, the tag the ScpStart
                        // job prints.
                        Log.i("SEC_SDK-mdap", code + " " + params);
                    }
                };
            case TYPE_SERVICE_FGBG:
                return new FgBgService() {
                    public boolean isBackgroundRunning() {
                        Context context = SdkEnvironment.getInstance().appContext;
                        // With no app context yet, the app counts as foreground.
                        if (context == null) {
                            return false;
                        }
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                        if (processes != null) {
                            for (ActivityManager.RunningAppProcessInfo info : processes) {
                                // Only this process's entry is checked; if it is absent the answer
                                // is also false.
                                if (info.pid == Process.myPid()) {
                                    // A larger importance means less important:
                                    // IMPORTANCE_FOREGROUND (100) and
                                    // IMPORTANCE_FOREGROUND_SERVICE (125) count as foreground,
                                    // while IMPORTANCE_VISIBLE (200) and above count as
                                    // background.
                                    return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
                                }
                            }
                        }
                        return false;
                    }
                };
            case TYPE_SERVICE_RPC:
                // Each app name gets its own HttpRpcService, which sends that name as its appName
                // header.
                return new HttpRpcService(appName);
            default:
                return null;
        }
    }
}
