/*
 * Plain carrier whose setters only assign the public fields; HttpRpcService serializes it with
 * fastjson, so the field names become the keys of the POSTed JSON.
 */
package com.alipay.alipaysecuritysdk.api.service.model;

import java.util.Map;

/** Body of the device-token RPC: stored identifiers plus the collected device data. */
public class DeviceRpcRequest {
    public String os;
    public String apdid;
    public String priApdid;
    public String token;
    public String umidToken;
    public String dynamicKey;
    public String rpcVersion;
    public String lastTime;
    /**
     * The collected device data as string pairs. By default fastjson leaves null fields, such as
     * an unset dataMap, out of the JSON.
     */
    public Map<String, String> dataMap;

    public void setOs(String os) {
        this.os = os;
    }

    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public void setPriApdid(String priApdid) {
        this.priApdid = priApdid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUmidToken(String umidToken) {
        this.umidToken = umidToken;
    }

    public void setDynamicKey(String dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public void setRpcVersion(String rpcVersion) {
        this.rpcVersion = rpcVersion;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }
}
