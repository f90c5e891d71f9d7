// Stand-in for the security SDK's native crypto library (JNI): AES (ECB, PKCS5 padding) under a
// fixed key built into the stand-in, so the output is computed from the input.
package com.alipay.alipaysecuritysdk.common.crypto.bridge;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JNIBridge {
    private static final byte[] KEY = "apsec-stand-in-k".getBytes(StandardCharsets.UTF_8);

    public static byte[] aesEncrypt(String data) throws Exception {
        return aesEncryptByte(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] aesEncryptByte(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }
}
