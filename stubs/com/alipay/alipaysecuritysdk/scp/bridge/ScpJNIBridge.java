// Stand-in for the security SDK's native SCP framework (JNI library, not available here):
// scpInitialize accepts a config whose work directory exists; scpSendEvent answers a started
// framework with a reply packed as ScpBridge.sendEvent decodes it (status, length, JSON text, extra).
package com.alipay.alipaysecuritysdk.scp.bridge;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ScpJNIBridge {
    public static volatile boolean initialized;

    /** 0 when the config names an existing work directory, 1 for a bad config, 2 for a missing directory. */
    public static int scpInitialize(Context context, String protocol, String config, byte[] extra) {
        try {
            String workDir = new JSONObject(config).optString("workDirAbsPath");
            if (!new File(workDir).isDirectory()) {
                return 2;
            }
        } catch (Exception e) {
            return 1;
        }
        initialized = true;
        return 0;
    }

    /** Status 3 (4 bytes) before initialize; else status 0, JSON {result, protocol, headers, timeout} and the data as extra. */
    public static byte[] scpSendEvent(String protocol, String headers, byte[] data, int timeout) {
        if (!initialized) {
            return ByteBuffer.allocate(4).putInt(3).array();
        }
        String text;
        try {
            text = new JSONObject().put("result", 0).put("protocol", protocol)
                    .put("headers", headers).put("timeout", timeout).toString();
        } catch (Exception e) {
            return null;
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] extra = data == null ? new byte[0] : data;
        return ByteBuffer.allocate(8 + body.length + extra.length)
                .putInt(0).putInt(body.length).put(body).put(extra).array();
    }
}
