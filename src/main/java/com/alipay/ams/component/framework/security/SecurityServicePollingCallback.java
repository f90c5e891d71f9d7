/*
 * Receives what SecurityServiceInternal's polling found: the env info JSON (security code and
 * GAID) or the APDID token JSON.
 */
package com.alipay.ams.component.framework.security;

public interface SecurityServicePollingCallback {
    void respEnvInfoWithSecurityCode(String envInfoJson);

    void respApdidToken(String apdidTokenJson);
}
