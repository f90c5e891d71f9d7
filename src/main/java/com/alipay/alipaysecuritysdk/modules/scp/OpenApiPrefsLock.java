package com.alipay.alipaysecuritysdk.modules.scp;

/** Lock object (its class) guarding the open-api preference file. */
public class OpenApiPrefsLock {
}
