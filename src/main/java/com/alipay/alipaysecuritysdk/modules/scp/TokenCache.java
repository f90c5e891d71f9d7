/*
 * Keeps each app name's identity record in memory and writes it to the v4 profile through
 * StorageReader.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Memory copy of each app name's device identity; persist writes one back to the v4 profile. */
public class TokenCache {
    public static final Map<String, ApdidRecord> cache = new ConcurrentHashMap<String, ApdidRecord>();

    /**
     * Synchronized get-or-create, so two first writers for the same app name cannot create two
     * records and lose one update.
     */
    private static synchronized ApdidRecord record(String appName) {
        ApdidRecord record = cache.get(appName);
        if (record == null) {
            record = new ApdidRecord();
            cache.put(appName, record);
        }
        return record;
    }

    /**
     * The getters never create a record: they return null for an unknown app name.
     */
    public static String getToken(String appName) {
        ApdidRecord record = cache.get(appName);
        return record == null ? null : record.apdidToken;
    }

    public static void putToken(String appName, String token) {
        record(appName).apdidToken = token;
    }

    public static String getTid(String appName) {
        ApdidRecord record = cache.get(appName);
        return record == null ? null : record.tid;
    }

    public static void putTid(String appName, String tid) {
        record(appName).tid = tid;
    }

    public static String getUtdid(String appName) {
        ApdidRecord record = cache.get(appName);
        return record == null ? null : record.utdid;
    }

    public static void putUtdid(String appName, String utdid) {
        record(appName).utdid = utdid;
    }

    /**
     * Does nothing when no record is cached; the app context must already be set in
     * SdkEnvironment.
     */
    public static void persist(String appName) {
        ApdidRecord record = cache.get(appName);
        if (record != null) {
            // Locks on the StorageReader class so concurrent persists of profiles do not
            // interleave.
            synchronized (StorageReader.class) {
                StorageReader.writeRecord(SdkEnvironment.getInstance().getContext(), appName, record);
            }
        }
    }
}
