/*
 * Static, process-wide settings held in concurrent maps, so any thread may read or write them
 * without locking. Switch values are stored as strings, and the typed getters parse them on each
 * read.
 */
package com.alipay.alipaysecuritysdk.common.config;

import com.alipay.alipaysecuritysdk.modules.scp.LogHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings: one Configuration per app name, the global switches (remote config) and the
 * device-token RPC URL, taken from the system property "apsec.rpc.url".
 */
public class GlobalConfig {
    private static final Map<String, Configuration> configurations = new ConcurrentHashMap<String, Configuration>();
    private static final Map<String, String> globalSwitches = new ConcurrentHashMap<String, String>();

    public static void setConfiguration(String appName, Configuration configuration) {
        configurations.put(appName, configuration);
    }

    /** The app name's configuration, or a default one (no umid, no secret) when none was set. */
    public static Configuration getConfiguration(String appName) {
        Configuration configuration = configurations.get(appName);
        if (configuration == null) {
            // The default is stored, so every later call returns this same object until
            // setConfiguration replaces it.
            configuration = Configuration.createConfiguration("", 0, new HashMap<String, String>(), false, null);
            configurations.put(appName, configuration);
        }
        return configuration;
    }

    public static void showConfiguration(String appName) {
        // Goes through getConfiguration, so showing an unset app name also stores a default; the
        // log says only whether a secret exists, not what it is.
        Configuration c = getConfiguration(appName);
        LogHolder.logService.i("SEC_SDK-config", appName + ": gateway=" + c.gateway + ", needUmid=" + c.needUmid + ", hasSecret=" + (c.secret != null));
    }

    public static String getRpcUrl() {
        return System.getProperty("apsec.rpc.url", "");
    }

    public static void putGlobalSwitch(String key, String value) {
        globalSwitches.put(key, value);
    }

    public static String getGlobalSwitch(String key) {
        return globalSwitches.get(key);
    }

    public static int getGlobalSwitchInt(String key, int defaultValue) {
        String value = globalSwitches.get(key);
        try {
            // A missing or unparsable value gives the default: "12" gives 12, but "12.5" or ""
            // give defaultValue.
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getGlobalSwitchBoolean(String key, boolean defaultValue) {
        String value = globalSwitches.get(key);
        // True for "true" in any letter case or for "1"; any other present value, e.g. "yes" or
        // "0", is false.
        return value == null ? defaultValue : Boolean.parseBoolean(value) || "1".equals(value);
    }
}
