package com.iap.ac.android.loglite.codec;

import java.util.Base64;

/**
 * Turns bytes into printable text and back (Base64), for encrypted log fields.
 */
public class ByteTextCodec {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
