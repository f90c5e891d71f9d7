/*
 * Gives other modules read access to stored tokens, simple device info and cached token results,
 * plus one update call; getTokenResultFromCache may throw APSecException instead of returning.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;

import java.util.Map;

/** What other modules read from the device-token manager through SdkEnvironment. */
public interface ApdidProvider {
    String getLocalToken(String appName);

    Map<String, String> getSimpleDeviceInfo(Context context);

    TokenResult getTokenResultFromCache(String appName) throws APSecException;

    void updateCollecterCode(Context context, String config);
}
