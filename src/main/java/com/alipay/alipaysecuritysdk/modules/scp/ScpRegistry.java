/*
 * Holds one shared volatile instance; nothing in this class assigns it.
 */
package com.alipay.alipaysecuritysdk.modules.scp;

public class ScpRegistry {

    public volatile static ScpRegistry instance;
}
