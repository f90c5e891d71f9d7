/*
 * Runs an HTTP request asked for by web content and reports the outcome as a HttpRequestResult.
 * httpRequest fetches the analytics logger, logs a start event and posts the work to
 * EventDispatcher. There the params are reflected to JSON and given defaults, a HttpRequest is
 * built, and getResponse sends it and writes status, code, data and headers into a result
 * JSONObject. That object gets a duration, is parsed into the result model and sent back once, and
 * a completion event follows. logService is assigned by httpRequest and read by getResponse and
 * the posted task, so httpRequest must run first.
 */
package com.alipay.ams.component.framework.foundation.service.eventbus.plugins;

import android.text.TextUtils;

import com.alipay.plus.webview.base.jsapi.JSPluginAction;
import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.alipay.plus.webview.base.jsapi.JSPluginKeep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AnalyticsLogService;
import unnamed.ConfigChange;
import unnamed.ConfigFlags;
import unnamed.ConfigLookup;
import unnamed.CommonUtils;
import unnamed.Errors;
import unnamed.EventDispatcher;
import unnamed.HttpClientManager;
import unnamed.HttpRequest;
import unnamed.NetworkResponse;
import unnamed.JsApiCallback;
import unnamed.ServiceLocator;

@JSPluginKeep
public class HttpRequestJSPluginImpl extends HttpRequestJSPlugin {

    private static final String TAG = "HttpRequestJSPlugin";

    private AnalyticsLogService logService;

    /**
     * Holds the configuration whose options supply the net_monitor flag for every request.
     */
    private ConfigChange paymentContext;

    public HttpRequestJSPluginImpl(ConfigChange paymentContext) {
        this.paymentContext = paymentContext;
    }

    /**
     * Sends hr and records the outcome in res. A send failure becomes a status instead of an
     * exception, and null is returned in that case.
     */
    private NetworkResponse getResponse(HttpRequest hr, JSONObject res) throws Exception {
        NetworkResponse response =null;
        long start = System.currentTimeMillis();
        try {
            response = HttpClientManager.getDefault().request(instanceId, hr);
        }catch (Exception e){
            long end = System.currentTimeMillis();
            // a failure after the timeout has elapsed is reported as a timeout
            if (end - start > hr.timeoutMs) {
                res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_TIMEOUT);
            } else {
                res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_NET_ERROR);
            }
            logService.logError("a3753.b101271.c388188.d512342", "buildResponse#exception", e.getMessage());
            return response;

        }
        // A null response without an exception is classified by elapsed time. For example, with
        // timeoutMs 15000, a null after 16000 ms gives ERROR_TIMEOUT and a null after 200 ms gives
        // ERROR_NET_ERROR.
        if (response == null) {
            long end = System.currentTimeMillis();
            if (end - start > hr.timeoutMs) {
                res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_TIMEOUT);
            } else {
                res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_NET_ERROR);
            }
        } else {
            String data = response.body;
            Map<String, String> headers = response.headers;
            int httpCode = response.httpCode;
            // A non-success response records only ERROR_HTTP_ERROR and the code; the body and
            // headers are dropped.
            if (!response.isSuccess()) {
                res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_HTTP_ERROR);
                res.put(IHttpResultKeys.KEY_HTTP_CODE, httpCode);
            } else {
                try {
                    res.put(IHttpResultKeys.KEY_HTTP_CODE, httpCode);
                    // An empty or null body leaves data absent from the result rather than set to
                    // an empty string.
                    if (!TextUtils.isEmpty(data)) {
                        res.put(IHttpResultKeys.KEY_DATA, data);
                    }
                    if (!headers.isEmpty()) {
                        res.put(IHttpResultKeys.KEY_HEADERS, CommonUtils.mapToJson(headers));
                    }
                    // Success is written last, so a failure while adding data or headers reaches
                    // the catch and ends as ERROR_DECODE_FAIL, while the code already put stays.
                    res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.CODE_SUCCESS);
                } catch (Exception e) {
                    logService.logError("a3753.b101271.c388188.d512342", "HttpRequestJSPlugin" + "buildResponse#exception", e.getMessage());
                    res.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_DECODE_FAIL);
                }
            }
        }
        return response;
    }


    @Override
    @JSPluginAction
    public void httpRequest(final JSPluginContext<HttpRequestResult> mixContext, final HttpRequestParams params, JsApiCallback jsApiCallback) throws Exception {
        // Taken before the task is posted, so the reported duration also covers any wait before
        // the task runs.
        final Long start = System.currentTimeMillis();
        logService = ServiceLocator.forInstance(instanceId).getService(AnalyticsLogService.class, "LogService");
        HashMap mxParams = new HashMap();
        logService.logEvent("a3753.b101271.c388193.d512433", mxParams);
        EventDispatcher.post(new Runnable() {
            @Override
            public void run() {
                boolean responded = false;
                try {
                    NetworkResponse response = null;
                    // Reflecting params to JSON lets every field be checked for presence and null
                    // in the same way before defaults apply.
                    JSONObject request = CommonUtils.reflectToJson(params);
                    JSONObject result = new JSONObject();

                        String url = "";
                        if (request.has(IHttpRequestKeys.KEY_URL) && !request.isNull(IHttpRequestKeys.KEY_URL)) {
                            url = request.optString(IHttpRequestKeys.KEY_URL, "");
                        }

                        JSONObject headers = request.optJSONObject(IHttpRequestKeys.KEY_HEADERS);

                        // A missing or null method falls back to POST, and url and data fall back
                        // to empty strings.
                        String method = "POST";
                        if (request.has(IHttpRequestKeys.KEY_METHOD) && !request.isNull(IHttpRequestKeys.KEY_METHOD)) {
                            method = request.optString(IHttpRequestKeys.KEY_METHOD, "POST");
                        }

                        String data = "";
                        if (request.has(IHttpRequestKeys.KEY_DATA) && !request.isNull(IHttpRequestKeys.KEY_DATA)) {
                            data = request.optString(IHttpRequestKeys.KEY_DATA, "");
                        }

                        // A missing or null timeout means 15000 ms, and a value optInt cannot read
                        // as a number also yields 15000.
                        int timeout = 15000;
                        if (request.has(IHttpRequestKeys.KEY_TIMEOUT) && !request.isNull(IHttpRequestKeys.KEY_TIMEOUT)) {
                            timeout = request.optInt(IHttpRequestKeys.KEY_TIMEOUT, 15000);
                        }

                        // An empty url skips the network call and reports ERROR_INVALID_PARAM;
                        // response stays null, so no httpCode is logged.
                        if (TextUtils.isEmpty(url)) {
                            result.put(IHttpResultKeys.KEY_STATUS, IHttpResultStatus.ERROR_INVALID_PARAM);
                        } else {
                            Map<String, Object> headersMap = Errors.jsonToMap(headers);
                            boolean netMonitor = ConfigFlags.getFlag(paymentContext.configuration.options, "net_monitor");
                            HttpRequest hr = new HttpRequest(url, method, headersMap, netMonitor);
                            hr.body = data;
                            hr.timeoutMs = timeout;
                            response = getResponse(hr, result);
                        }

                    long end = System.currentTimeMillis();
                    long totalTime = end - start;
                    result.put(IHttpResultKeys.KEY_DURATION, String.valueOf(totalTime));
                    // Falls back to -1, counted as failure, when no status was written.
                    int statusCode = result.optInt(IHttpResultKeys.KEY_STATUS, -1);
                    // success is not among the result keys, so it is derived from status after
                    // parsing.
                    HttpRequestResult resultModel = ConfigLookup.parse(HttpRequestResult.class, result.toString());
                    resultModel.success = statusCode == IHttpResultStatus.CODE_SUCCESS;
                    mixContext.sendObjectResponse(resultModel);
                    // Set right after the reply so that if the completion log below throws, the
                    // catch does not send a second, default reply.
                    responded = true;

                    HashMap mxParams = new HashMap();
                    mxParams.put("url", url);
                    mxParams.put("duration", String.valueOf(totalTime));
                    mxParams.put("success", statusCode == IHttpResultStatus.CODE_SUCCESS);
                    mxParams.put("status", statusCode);
                    mxParams.put("method", method);
                    if(response != null){ mxParams.put("httpCode", response.httpCode);}
                    logService.logEvent("a3753.b101271.c388217.d512467", mxParams);
                } catch (Exception e) {
                    logService.logError("a3753.b101271.c388188.d512342", "HttpRequestJSPlugin" + "httpRequest#exception", e.getMessage());
                    if (!responded) {
                        // A default HttpRequestResult is sent, so the caller gets success false
                        // with no data or headers.
                        mixContext.sendObjectResponse(new HttpRequestResult());
                    }
                }
            }
        });
    }

    /**
     * Field names read from the reflected params JSON; they match the HttpRequestParams field
     * names.
     */
    public interface IHttpRequestKeys {

        String KEY_URL = "url";
        String KEY_HEADERS = "headers";
        String KEY_METHOD = "method";
        String KEY_DATA = "data";
        String KEY_TIMEOUT = "timeout";
    }

    /**
     * Keys written into the result JSON; they match HttpRequestResult's field names.
     */
    public interface IHttpResultKeys {

        String KEY_STATUS = "status";
        String KEY_HTTP_CODE = "httpCode";
        String KEY_DATA = "data";
        String KEY_HEADERS = "headers";
        String KEY_DURATION = "duration";
    }

    /**
     * Status codes written under KEY_STATUS; only CODE_SUCCESS makes success true.
     */
    public interface IHttpResultStatus {
        int CODE_SUCCESS = 0;
        int ERROR_INVALID_PARAM = 2;
        int ERROR_NET_ERROR = 12;
        int ERROR_TIMEOUT = 13;
        int ERROR_DECODE_FAIL = 14;
        int ERROR_SERVER_STOP = 20;
        int ERROR_HTTP_ERROR = 19;
    }
}
