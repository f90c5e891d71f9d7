/*
 * Sends JSON operations to a configured host through the shared HttpClientManager and logs each
 * call. init stores options, business id and the log service. update then sets the page request,
 * client flag, one-time interceptors, environment and host. request reads state from both, and
 * applyHeaders fills the per-call header map in networkRequest.holder from the environment in
 * envConfig.payload and the sandbox flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkRequestService implements BridgeModule {
    public Context context;
    public ServiceConfig options;
    public ConfigChange pageRequest;
    public String bizId;
    public AnalyticsLogService logService;

    // 请求域名的配置
    public final ProductSessionController envConfig;
    public String requestHost;
    public String groupId;

    public static boolean initialized;
    public boolean sandbox;

    public NetworkRequestService() {
        // Until update runs, the environment is prod with an empty host.
        ProductSessionController result = new ProductSessionController((byte) 28, false);
        result.holder = "";
        result.payload = "prod";
        this.envConfig = result;
        this.requestHost = "";
        this.groupId = "GROUP_20230427104826";
    }

    public final void applyHeaders(ProductSessionController networkRequest) {
        // holder is the header map and payload the operation name; a null map means no headers are
        // added.
        HashMap map = (HashMap) networkRequest.holder;
        if (map == null) {
            return;
        }
        final String str = (String) this.envConfig.payload;
        map.put("appId", "YOUR_APP_ID");
        map.put("workspaceid", "pre".equals(str) ? "pre" : "default");
        map.put("x-cors-" + "YOUR_APP_ID".toLowerCase() + "-default", "1");
        // The group header is sent only when the environment is neither pre nor prod, which update
        // limits to dev and sit.
        if (!"pre".equals(str)) {
            if (!("prod".equals(str))) {
                map.put("sofa-group-name", this.groupId);
            }
        }
        map.put("tntInstId", "YOUR_TENANT_ID");
        map.put("needEnvInfo", "true");
        map.put("version", "2.0");
        map.put("Operation-Type", (String) networkRequest.payload);
        // Once update has switched sandbox on, every request gets the load-test headers.
        if (this.sandbox) {
            map.put("load-test", "true");
            map.put("sofaPenAttrs", "instMock=O&loadMode=2");
        }
    }

    /**
     * Returns the parsed data with traceId added. When ResponseParser reports failure it returns
     * an empty object holding only traceId, and on any exception, including a null response, it
     * returns null. The finally block logs the monitor event in every case, so a failure also logs
     * an error event before it.
     */
    public final JSONObject request(final JSONObject request, final ProductSessionController networkRequest) {
        JSONObject result;
        final HashMap monitorInfo = new HashMap();
        try {
            long startTime = System.currentTimeMillis();
            applyHeaders(networkRequest);
            // 设置环境
            String requestHost = null;
            // The local host starts null, so the field set by update is always used.
            if (TextUtils.isEmpty(requestHost)) {
                requestHost = this.requestHost;
            }
            HttpRequest localRequest = new HttpRequest(
                    requestHost,
                    (HashMap) networkRequest.holder,
                    ConfigFlags.getBoolean(this.pageRequest.configuration.options, "net_monitor").booleanValue()
            );
            // The body is a JSON array wrapping the single request object, for example [{...}].
            JSONArray paramsArray = new JSONArray();
            paramsArray.put(request);
            localRequest.body = paramsArray.toString();
            NetworkResponse httpResponse = HttpClientManager.getDefault()
                    .request(this.bizId, localRequest);
            monitorInfo.put("label", "request");
            long end = System.currentTimeMillis();
            // Elapsed time covers header setup and the HTTP call only, not response parsing.
            monitorInfo.put("time", end - startTime);
            if (httpResponse != null) {
                String traceId = httpResponse.getHeader("Mgw-TraceId");
                // The trace id is read under two header spellings.
                if (TextUtils.isEmpty(traceId)) {
                    traceId = httpResponse.getHeader("mgw-traceid");
                }
                result = new JSONObject();
                ResponseParser responseParser = new ResponseParser(httpResponse);
                if (responseParser.isSuccess()) {
                    JSONObject data = responseParser.data;
                    result = data;
                    monitorInfo.put("success", true);
                }
                try {
                    result.put("traceId", traceId);
                    monitorInfo.put("rpcTraceId", traceId);
                    return result;
                } catch (Exception exception) {
                    throw exception;
                }
            }
            throw new Exception("Network Error");
        } catch (Exception ex) {
            HashMap errorInfo = new HashMap();
            errorInfo.put("errorReason", ex.getMessage());
            monitorInfo.put("success", false);
            this.logService.logEvent((String) networkRequest.payload, errorInfo);
            return null;
        } finally {
            AnalyticsLogService analyticsLogService = this.logService;
            analyticsLogService.logEvent((String) networkRequest.payload, monitorInfo);
        }
    }

    @Override
    public final void destroy(String str) {
    }

    @Override
    public final void init(Context context, ConfigContext configContext, String str, InitOptions initOptions) {
        this.options = (ServiceConfig) configContext;
        this.bizId = str;
        this.context = context;
        this.logService = (AnalyticsLogService) ServiceLocator.get(str).getService(AnalyticsLogService.class, "LogService");
    }

    @Override
    public final String tag() {
        return "RequestService";
    }

    @Override
    public final void update(ConfigChange webViewPageRequest) {
        // Must follow init, since it reads options and logService. The flag passed to configure is
        // true when either the disableOkHttp option or the session's FlagValue is set.
        this.pageRequest = webViewPageRequest;
        boolean disableOkHttp = false;
        if (webViewPageRequest.sessionData.paymentSession != null) {
            FlagValue flagValue = (FlagValue) webViewPageRequest.sessionData.paymentSession.extendInfo;
            if (flagValue != null) {
                disableOkHttp = flagValue.value;
            }
        }
        HttpClientManager.getDefault().configure(
                ConfigLookup.isEnabled(this.options, "disableOkHttp")
                        || disableOkHttp
        );
        // initialized is static, so interceptors are cleared and installed once per process, not
        // once per instance or update, with kind 1 first and kind 0 second.
        if (!initialized) {
            HttpClientManager.getDefault().interceptors.clear();
            HttpClientManager.getDefault()
                    .interceptors.add(new HttpInterceptor((byte) 1));
            HttpClientManager.getDefault()
                    .interceptors.add(new HttpInterceptor((byte) 0));
            initialized = true;
        }
        AMSPaymentSessionData options = this.pageRequest.sessionData;
        // Without options, the environment, host and sandbox flag keep their previous values.
        if (this.options != null) {
            // dev 开发, pre 预发, sit 测试, 其他均为生产
            String h5Env = this.options.getOption("h5Env");
            AppLog.log("RequestService", "actionQuery h5Env : " + h5Env + " room: " + options.sessionVersion);
            AppLog.info("HttpOptions", " env: " + h5Env + " room: " + options.sessionVersion);
            ProductSessionController envData = this.envConfig;
            // dev and sit take the host from the requestHost option, and pre and prod resolve it
            // from the session version. A null or unknown env falls back to prod; for example,
            // h5Env "qa" gives payload prod.
            if (h5Env == null) {
                envData.payload = "prod";
                envData.holder = FontCallback.resolveHost("prod", options.sessionVersion);
            } else {
                int envIndex = -1;
                switch (h5Env) {
                    case "dev":
                        envIndex = 0;
                        break;
                    case "pre":
                        envIndex = 1;
                        break;
                    case "sit":
                        envIndex = 2;
                        break;
                }
                switch (envIndex) {
                    case 0:
                        envData.payload = "dev";
                        envData.holder = this.options.getOption("requestHost");
                        break;
                    case 1:
                        envData.payload = "pre";
                        envData.holder = FontCallback.resolveHost("pre", options.sessionVersion);
                        break;
                    case 2:
                        envData.payload = "sit";
                        envData.holder = this.options.getOption("requestHost");
                        break;
                    default:
                        envData.payload = "prod";
                        envData.holder = FontCallback.resolveHost("prod", options.sessionVersion);
                        break;
                }
            }
            Locale locale = this.options.locale;
            if (locale != null) {
                ConfigLookup.locale = locale.toString();
            }
            // requestHost is replaced below by the environment host, so of these reads only
            // groupId reaches applyHeaders.
            this.requestHost = this.options.getOption("requestHost");
            this.groupId = this.options.getOption("groupId");
            String redirectParam = this.options.getOption("notRedirectAfterComplete");
            TextUtils.isEmpty(redirectParam);
            try {
                Boolean.parseBoolean(redirectParam);
            } catch (Exception e) {
                this.logService.logError("a3753.b101271.c388188.d512342", "RequestService", "optionParam: redirectParam error");
            }
            // The final host is the environment value, which for dev and sit equals the
            // requestHost option.
            this.requestHost = (String) this.envConfig.holder;
            AppLog.log("RequestService",
                    "actionQuery release --- requestHost : " + requestHost + " sofaGroup: " + groupId);
            String sandboxParam = this.options.getOption("sandbox");
            String accessLogType = "actionQuery sandbox param: " + sandboxParam;
            AppLog.log("RequestService", accessLogType);

            // Only the exact string "true" enables sandbox, and nothing here sets it back to
            // false.
            if (TextUtils.equals("true", this.options.getOption("sandbox"))) {
                String msg = "actionQuery set sandBox true";
                AppLog.log("RequestService", msg);
                this.sandbox = true;
            }
        }
    }
}
