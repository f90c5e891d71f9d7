package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;
import android.provider.Settings;

/** The umid token: a 32-hex digest of the Android id, package and utdid, stored once made. */
public class UmidHelper {
    public static String getUmid(Context context) {
        String umid = SharedPrefsHelper.get(context, "vkeyid_settings", "umid_token");
        if (StringUtils.isEmpty(umid)) {
            umid = refresh(context, 0);
        }
        return umid;
    }

    /** Recomputes and stores the umid token; flags is passed by callers as 0 and not used. */
    public static String refresh(Context context, int flags) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String umid = StringUtils.md5(androidId + context.getPackageName() + StringUtils.getUtdid(context));
        SharedPrefsHelper.put(context, "vkeyid_settings", "umid_token", umid);
        return umid;
    }
}
