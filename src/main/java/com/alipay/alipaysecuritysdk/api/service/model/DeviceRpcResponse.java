/*
 * Filled by fastjson from the RPC answer, or built in code with only status set when the call
 * fails; the getters just return the fields.
 */
package com.alipay.alipaysecuritysdk.api.service.model;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/** Answer of the device-token RPC; status 1 success, 2 network failed, 3 illegal app name or key. */
public class DeviceRpcResponse {
    /**
     * This stays 0 when the answer has no status field, a value none of the listed codes uses.
     */
    public int status;
    public boolean bugTrackSwitch;
    public String apdid;
    public String token;
    public String lastTime;
    public String dynamicKey;
    public String timeInterval;
    public String webRtcUrl;
    public String apseDegrade;
    /**
     * Starts as an empty map, so getResultDataToJson on the failure response gives "{}".
     */
    public Map<String, String> resultData = new HashMap<String, String>();

    public int getStatus() {
        return status;
    }

    public boolean getBugTrackSwitch() {
        return bugTrackSwitch;
    }

    public String getApdid() {
        return apdid;
    }

    public String getToken() {
        return token;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getDynamicKey() {
        return dynamicKey;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getWebRtcUrl() {
        return webRtcUrl;
    }

    public String getApseDegrade() {
        return apseDegrade;
    }

    public Map<String, String> getResultData() {
        return resultData;
    }

    public String getResultDataToJson() {
        return JSON.toJSONString(resultData);
    }
}
