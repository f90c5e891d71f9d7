package com.alipay.alipaysecuritysdk.api.service.model;

import java.util.Map;

/** Answer of the device-config request; resultData carries the scene's "dynamic" value. */
public class DeviceConfigResult {
    public Map<String, String> resultData;
}
