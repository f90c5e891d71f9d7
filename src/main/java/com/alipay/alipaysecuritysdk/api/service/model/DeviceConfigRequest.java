package com.alipay.alipaysecuritysdk.api.service.model;

import java.util.Map;

/** Body of the device-config request for one scene: OS, apdid and the device data. */
public class DeviceConfigRequest {
    public String os;
    public String apdid;
    public Map<String, String> deviceDataMap;
}
