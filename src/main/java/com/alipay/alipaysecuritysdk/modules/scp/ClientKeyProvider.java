/*
 * The key lives under client_key in the vkeyid_settings preferences and is reused on every later
 * call.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import java.security.SecureRandom;

/** The client key: 16 random hex characters made once per install and kept in preferences. */
public class ClientKeyProvider {
    public static synchronized String get(Context context) {
        String key = SharedPrefsHelper.get(context, "vkeyid_settings", "client_key");
        if (StringUtils.isEmpty(key)) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x prints each of the 8 bytes as two unsigned hex digits, e.g. -1 as "ff" and
                // 10 as "0a".
                sb.append(String.format("%02x", b));
            }
            key = sb.toString();
            SharedPrefsHelper.put(context, "vkeyid_settings", "client_key", key);
        }
        return key;
    }
}
