/*
 * Settings of one app name in the security SDK: the gateway environment, a mode value, extra
 * properties (workspace and app ids), whether a umid is collected and the secret sent with
 * device data.
 */
package com.alipay.alipaysecuritysdk.common.config;

import java.util.Map;

public class Configuration {
    public final String gateway;
    public final int mode;
    public final Map<String, String> properties;
    public final boolean needUmid;
    public final String secret;

    public Configuration(String gateway, int mode, Map<String, String> properties, boolean needUmid, String secret) {
        this.gateway = gateway;
        this.mode = mode;
        this.properties = properties;
        this.needUmid = needUmid;
        this.secret = secret;
    }

    public static Configuration createConfiguration(String gateway, int mode, Map<String, String> properties, boolean needUmid, String secret) {
        return new Configuration(gateway, mode, properties, needUmid, secret);
    }
}
