package com.alipay.alipaysecuritysdk.api.service;

import java.util.Map;

/** Behaviour reports (monitoring events) of the security SDK; ServiceManager hands out the implementation. */
public interface MdapService {
    void logBehavior(String code, Map<String, String> params);
}
