package com.alipay.alipaysecuritysdk.api.tool;

/** String checks of the public SDK API. */
public class StringTool {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
