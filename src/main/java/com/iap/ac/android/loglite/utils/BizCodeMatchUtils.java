/*
 * Bundles static helpers: a network description cached for five seconds, AES/CBC/PKCS5Padding
 * encryption and decryption whose key and IV strings first pass through xorTransform, a
 * JSONArray-to-list converter and a class-loading probe. The cached network value, its timestamp
 * and the last key and IV given to encrypt or decrypt sit in public static fields shared by all
 * callers without locking. Except in xorTransform, exceptions are caught rather than thrown; the
 * crypto methods log them and return null.
 */
package com.iap.ac.android.loglite.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.iap.ac.android.loglite.codec.ByteTextCodec;
import com.iap.ac.android.loglite.core.pageMonitor.AutoTrackPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class BizCodeMatchUtils {
    public static String aesKey;
    public static String aesIv;

    public static long networkCheckTime = 0;
    public static String networkTypeCache;

    public static Map<String, AutoTrackPageInfo> pageInfos;

    /**
     * 获取网络类型，结果缓存5秒
     */
    public static String getNetworkType(Context context) {
        long currentTime = SystemClock.uptimeMillis();
        // Example: with the last refresh at 10000 ms of uptime, a call at 14000 ms returns the
        // cached value and one at 15001 ms refreshes.
        if (currentTime - networkCheckTime > 1000 * 5) {
            NetworkInfo networkInfo = null;
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                } catch (Throwable e) {
                    // A failure reaching the connectivity service is logged and treated like
                    // having no network, which leaves the result null.
                    Log.w("LogNetUtil", e);
                }
            }
            // Cleared first so that no active network, or a mobile subtype matching no case below,
            // yields null instead of the previous value.
            networkTypeCache = null;
            if (networkInfo != null) {
                if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName())) {
                    networkTypeCache = "";
                } else {
                    // The system's own subtype name wins; the numeric subtype checks run only when
                    // it is empty.
                    if (!TextUtils.isEmpty(networkInfo.getSubtypeName())) {
                        networkTypeCache = networkInfo.getSubtypeName();
                    } else {
                        if (networkInfo.getSubtype() == 16) {
                            networkTypeCache = "";
                        } else if (networkInfo.getSubtype() == 17) {
                            networkTypeCache = "";
                        } else if (networkInfo.getSubtype() == 18) {
                            networkTypeCache = "";
                        } else if (networkInfo.getSubtype() == 19) {
                            networkTypeCache = "";
                        }
                    }
                    // Runs only on the non-Wi-Fi path and only when a value was chosen: subtype
                    // name "X" with extra info "Y" gives "X|Y".
                    if (networkTypeCache != null) {
                        if (!TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                            networkTypeCache = new StringBuilder(networkTypeCache).append("|").append(networkInfo.getExtraInfo()).toString();
                        }
                    }
                }
            }
            // The timestamp moves even when the result is null, so a failed lookup is cached for
            // five seconds too.
            networkCheckTime = currentTime;
        }
        return networkTypeCache;
    }

    /**
     * The default-charset bytes of the XOR-transformed key and IV become the AES key and IV, so
     * their byte counts must suit AES (16, 24 or 32 for the key, 16 for the IV); otherwise init
     * throws and null is returned.
     */
    public static String encrypt(String input, String key, String iv) {
        aesKey = key;
        aesIv = iv;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = xorTransform(aesKey).getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            String temp = xorTransform(aesIv);
            IvParameterSpec iv1 = new IvParameterSpec(temp.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);
            byte[] encrypted = cipher.doFinal(input.getBytes("utf-8"));
            return ByteTextCodec.encode(encrypted);
        } catch (Exception ex) {
            LoggerWrapper.w("ColorUtil", ex);
            return null;
        }
    }

    /**
     * Reverses encrypt given the same key and IV; a wrong key or damaged input usually fails the
     * padding check in doFinal and returns null.
     */
    public static String decrypt(String encrypted, String key, String iv) {
        aesKey = key;
        aesIv = iv;
        try {
            byte[] raw = xorTransform(key).getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String temp = xorTransform(aesIv);
            IvParameterSpec iv1 = new IvParameterSpec(temp.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);
            byte[] decodeValue = ByteTextCodec.decode(encrypted);
            byte[] original = cipher.doFinal(decodeValue);
            return new String(original, "utf-8");
        } catch (Exception ex) {
            LoggerWrapper.w("ColorUtil", ex);
            return null;
        }
    }

    /**
     * Null gives an empty list; otherwise there is one optString entry per element, in array
     * order.
     */
    public static List<String> jsonArrayToList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.optString(i));
            } catch (Exception e) {
                LoggerWrapper.w("ConvertUtil", e);
            }
        }
        return list;
    }

    /**
     * Flips bits 3 and 7 of each char, so applying it twice restores the input: 'A' (0x41) becomes
     * 0xC9 and back again.
     */
    public static String xorTransform(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ 0X88);
        }
        return String.valueOf(chars);
    }

    /**
     * 判断类是否能加载
     */
    public static boolean isAvailable() {
        try {
            String className = "";
            Class.forName(className);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }
}
