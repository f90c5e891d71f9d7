package com.alipay.alipaysecuritysdk.api.service;

import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;

/** Sends the device data to the device-token server; ServiceManager hands out the implementation. */
public interface RpcService {
    DeviceRpcResponse updateStaticData(DeviceRpcRequest request);
}
