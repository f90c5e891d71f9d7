/*
 * Sends one device RPC per call over a fresh HttpURLConnection and turns every outcome into a
 * DeviceRpcResponse, so callers never see an exception. fastjson serializes the request object,
 * and the app name travels as a header. A non-2xx answer or any exception ends in the same
 * status-2 response built at the end.
 */
package com.alipay.alipaysecuritysdk.api.service;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.scp.LogHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the device RPC request as JSON to the URL of the setting GlobalConfig.getRpcUrl and reads
 * the JSON answer; a failed connection or an HTTP error answers status 2 (network failed).
 */
public class HttpRpcService implements RpcService {
    private final String appName;

    public HttpRpcService(String appName) {
        this.appName = appName;
    }

    @Override
    public DeviceRpcResponse updateStaticData(DeviceRpcRequest request) {
        HttpURLConnection conn = null;
        try {
            // The URL is read on every call; with apsec.rpc.url unset it is "", which new URL
            // rejects, landing in the catch.
            conn = (HttpURLConnection) new URL(GlobalConfig.getRpcUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("appName", appName);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(JSON.toJSONString(request).getBytes(StandardCharsets.UTF_8));
            }
            // Integer division accepts 200 through 299, e.g. 204 / 100 == 2; a 304 or 500 is
            // logged and falls through to the failure response.
            if (conn.getResponseCode() / 100 == 2) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    // Copies the body until read returns -1 at end of stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                return JSON.parseObject(body.toString("UTF-8"), DeviceRpcResponse.class);
            }
            LogHolder.logService.e("SEC_SDK-rpc", "device rpc http status " + conn.getResponseCode());
        } catch (Exception e) {
            LogHolder.logService.e("SEC_SDK-rpc", "device rpc failed", e);
        } finally {
            // This runs on the success return too, so an opened connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        DeviceRpcResponse failed = new DeviceRpcResponse();
        failed.status = 2;
        return failed;
    }
}
