/*
 * Holds the page's global data: values the page stores by key through setGlobalData.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetGlobalDataJSPluginImpl {
    private static final Map<String, String> globalDataMap = new ConcurrentHashMap<>();

    public static Map<String, String> getGlobalDataMap() {
        return globalDataMap;
    }
}
