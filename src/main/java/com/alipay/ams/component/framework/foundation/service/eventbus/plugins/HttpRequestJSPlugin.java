/*
 * Declares the JS API action that performs an HTTP request for web content. Request fields arrive
 * as a HttpRequestParams object, and a subclass answers through the plugin context with a
 * HttpRequestResult.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import com.alipay.plus.webview.base.jsapi.JSPlugin;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import java.util.Map;

import unnamed.JsApiCallback;

@JSPluginKeep
public abstract class HttpRequestJSPlugin extends JSPlugin {

    public static class HttpRequestParams {
        /**
         * request url
         */
        public String url;

        /**
         * request headers
         */
        public Map<String, Object> headers;

        /**
         * request method
         */
        public String method;

        /**
         * request params
         */
        public String data;

        /**
         * timeout
         */
        public Integer timeout;
    }

    public static class HttpRequestResult {

        /**
         * status
         */
        public int status;

        /**
         * http status code
         */
        public int httpCode;

        /**
         * data
         */
        public String data;

        /**
         * headers
         */
        public Map<String, Object> headers;

        /**
         * duration
         */
        public String duration;

        public boolean success;
    }

    /**
     * Implementations answer through mixContext rather than by returning a value.
     */
    public abstract void httpRequest(JSPluginContext<HttpRequestResult> mixContext, HttpRequestParams params, JsApiCallback jsApiCallback) throws Exception;
}
