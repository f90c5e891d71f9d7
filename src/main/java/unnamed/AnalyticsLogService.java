/*
 * Wraps an analytics agent for the bridge. init performs a one-time, process-wide setup of the
 * agent, crash handlers and upload blacklist, then fills a per-instance map of custom properties
 * that logEvent merges into every uploaded event. update refreshes those properties and the global
 * enableLog switch from each new payment session. destroy flushes logs and, when the last instance
 * goes with no active sessions, reinstates the crash handler read before setup. The static flags
 * and handlers are shared by all instances, while instanceId, timing and properties belong to one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iap.ac.android.loglite.api.AnalyticsConfig;
import com.iap.ac.android.loglite.api.CommonAnalyticsAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsLogService implements BridgeModule {
    /**
     * Set by the first init that finds the analytics classes present; until then the static send
     * methods refuse to log.
     */
    public static boolean initialized;

    /**
     * A process-wide upload switch, set on the first init and overwritten by every update that has
     * session info, so one instance's session affects all.
     */
    public static boolean enableLog = true;

    public static boolean enableCrashTrack = true;

    public static boolean antEventDisabled;

    /**
     * The default handler read after the strategy config and crash white list are applied; init
     * reinstalls it, and flushLogs2 compares against it.
     */
    public static Thread.UncaughtExceptionHandler originalCrashHandler;

    /**
     * The default handler read just before the strategy config is applied; destroy reinstalls it.
     */
    public static Thread.UncaughtExceptionHandler sdkCrashHandler;

    public String instanceId;
    public long lastUpdateTime;
    public long fsStartTime;
    /**
     * ConcurrentHashMap rejects null values, which is why putProperty drops them; entries
     * accumulate across init and update and are never removed here.
     */
    public final ConcurrentHashMap customProperties;

    public AnalyticsLogService() {
        this.customProperties = new ConcurrentHashMap();
    }

    public static void printLog(TrackEvent trackEvent) {
        if (trackEvent.level == 6) {
            Logger.error("LogService", trackEvent.toString());
        } else {
            Logger.info("LogService", trackEvent.toString());
        }
    }

    /**
     * Writes code into the caller's map in place, then sends it as a behavior log and, unless
     * antEventDisabled, a second time through sendAntEvent.
     */
    public static void sendBehaviorLog2(String logCode, @NonNull HashMap<String, String> params) {
        if (!initialized) {
            Logger.warn("LogService", "must call init() before");
            return;
        }
        params.put("code", logCode);
        CommonAnalyticsAgent.getInstance("antom").sendBehaviorLog(logCode, "antom_sdk", params);
        if (!antEventDisabled) {
            CommonAnalyticsAgent.getInstance("antom").sendAntEvent(logCode, "antom_sdk", params);
        }
    }

    /**
     * Registers a blacklist only when common.blackListInfo has enabled set to true and some target
     * matches. An empty v matches any version and an empty grayscale counts as inside the range,
     * while an unparsable grayscale counts as outside; the platform must match too. For example, a
     * lone target with grayscale "x" fails, so nothing is registered. A non-object entry in target
     * throws, and the outer catch skips registration with a warning.
     */
    public static void setupBlacklist(String instanceId, JSONObject amsLogUploadInfo) {
        JSONObject renderBlackListInfo = null;
        if (amsLogUploadInfo != null) {
            JSONObject commonJSONObject = amsLogUploadInfo.optJSONObject("common");
            JSONArray targetJSONArray = amsLogUploadInfo.optJSONArray("target");
            try {
                JSONObject blackListInfo = commonJSONObject == null ? null : commonJSONObject.optJSONObject("blackListInfo");
                if (blackListInfo != null && blackListInfo.optBoolean("enabled") && targetJSONArray != null) {
                    boolean isMatch = false;
                    for (int i = 0; i < targetJSONArray.length(); i++) {
                        JSONObject target = targetJSONArray.optJSONObject(i);
                        String version = target.optString("v");
                        String grayscale = target.optString("grayscale");
                        String platform = target.optString("platform");

                        if (TextUtils.isEmpty(version) ? true : VersionUtils.matches(VersionUtils.currentVersion, version)) {
                            boolean inGrayscale = true;
                            if (!TextUtils.isEmpty(grayscale)) {
                                try {
                                    inGrayscale = CodeValidator.isInGrayRange(Integer.parseInt(grayscale));
                                } catch (Exception parseError) {
                                    inGrayscale = false;
                                }
                            }
                            if (inGrayscale && FontCallback.isPlatformMatch(platform)) {
                                isMatch = true;
                                break;
                            }
                        }
                    }

                    if (isMatch) {
                        // The whole blackListInfo object is serialised back to JSON as the
                        // intercept config.
                        renderBlackListInfo = commonJSONObject == null ? null : commonJSONObject.optJSONObject("blackListInfo");
                    }
                }
            } catch (Exception ex) {
                Logger.warn("LogUploadUtils", "isValid check error");
            }
        }

        if (renderBlackListInfo != null) {
            AnalyticsConfig.registerCustomSendLogDefaultInterceptConfig("antom_sdk", renderBlackListInfo.toString());
            WebUtils.logMessage(instanceId, "LogService", "setup loglite blacklist info");
        }

    }

    /**
     * Unlike sendBehaviorLog2, this leaves params untouched and sends only once.
     */
    public static void sendPerformanceLog2(String logCode, @NonNull HashMap<String, String> params) {
        if (!initialized) {
            Logger.warn("LogService", "must call init() before");
        } else {
            CommonAnalyticsAgent.getInstance("antom").sendPerformanceLog(logCode, "antom_sdk", params);
        }
    }

    public final void putProperty(@NonNull String key, @Nullable String value) {
        if (value != null) {
            this.customProperties.put(key, value);
        }
    }

    @Override
    public final void destroy(@Nullable String systemLang) {
        // Removes this instance's callback before the final flush. The crash handler is touched
        // only if this instance is the sole ServiceLocator entry and the session count, read under
        // the controller's lock, is zero or less.
        EventTracker.callbacks.remove(this.instanceId);
        flushLogs2("destroyInstance");

        HashMap<String, ServiceLocator> serviceLocatorMap = ServiceLocator.instances;
        boolean shouldRemoveUncaughtExcetionHandler = false;
        if (serviceLocatorMap.keySet().size() == 1 && serviceLocatorMap.keySet().contains(this.instanceId)) {
            ProductSessionController controller = ProductSessionController.getInstance();
            int activeSessions;
            synchronized (controller) {
                activeSessions = ((AtomicInteger) controller.payload).get();
            }
            shouldRemoveUncaughtExcetionHandler = activeSessions <= 0;
        }

        if (shouldRemoveUncaughtExcetionHandler && enableCrashTrack) {
            // restore original crash handler
            if (sdkCrashHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(sdkCrashHandler);
            }

            TrackEvent trackEvent = new TrackEvent(this.instanceId, "a3753.b101271.c388217.d512468");
            trackEvent.add("disableCrashTrack", "scene");
            // The result compares the current default handler with sdkCrashHandler; when
            // sdkCrashHandler is null nothing is reinstalled, and the comparison reflects whatever
            // handler is installed.
            trackEvent.add((sdkCrashHandler == Thread.getDefaultUncaughtExceptionHandler()), "success");
            trackEvent.send();
        }
    }

    public final void flushLogs2(String triggerPoint) {
        TrackEvent trackEvent = new TrackEvent(instanceId, "a3753.b101271.c388217.d512458");
        // Reports whether the default handler has been replaced since init stored
        // originalCrashHandler, then posts a dispatch task for this instance and asks the agent to
        // upload buffered logs.
        trackEvent.add((originalCrashHandler != Thread.getDefaultUncaughtExceptionHandler()), "isCrashTrackOverride");
        trackEvent.add(enableCrashTrack, "isCrashTack");
        trackEvent.add(triggerPoint, "scene");
        trackEvent.send();
        HashSet trackedCodes = LogRegistry.trackedCodes;
        EventDispatcher.post(new DeferredActionTask(this.instanceId, (byte) 14));
        CommonAnalyticsAgent.getInstance("antom").flushLogs();
    }

    public final void logError(@NonNull String observerId, @NonNull String errorTag, @NonNull String errorMessage) {
        // Sent straight through TrackEvent rather than logEvent, so fsDuration is not added here.
        TrackEvent trackEvent = new TrackEvent(this.instanceId, observerId);
        trackEvent.level = 6;
        trackEvent.add(errorTag, "errorTag");
        trackEvent.add(errorMessage, "errorMessage");
        trackEvent.send();
    }

    public final void logEvent(@NonNull String code, @NonNull HashMap<String, String> params) {
        TrackEvent trackEvent = new TrackEvent(this.instanceId, code);
        trackEvent.addAll(params);
        // fsDuration is the time since the last init or update: an fsStartTime 1,000 ms earlier
        // gives 1000. It is skipped while fsStartTime is 0.
        if (this.fsStartTime > 0L) {
            trackEvent.add(System.currentTimeMillis() - this.fsStartTime, "fsDuration");
        }
        // Printed locally before the custom properties are merged, and printed even when upload is
        // off.
        printLog(trackEvent);
        if (enableLog) {
            trackEvent.addAll(this.customProperties);
            HashMap<String, String> logParams = LogRegistry.toParams(trackEvent);
            // logType 2 goes to the performance channel; every other type is sent as a behavior
            // log.
            if (trackEvent.logType == 2) {
                sendPerformanceLog2(trackEvent.code, logParams);
            } else {
                sendBehaviorLog2(trackEvent.code, logParams);
            }
        }
    }

    @Override
    public final void init(@NonNull Context context, @NonNull ConfigContext configContext, @NonNull String instanceId, @NonNull InitOptions initOptions) {
        boolean isDebug2;
        boolean isEnableLog = configContext.logEnabled;
        ServiceConfig config = ((ServiceConfig) configContext);

        String h5Env = config.getConfig("h5Env");
        // An empty or prod h5Env selects the first app id passed to AnalyticsConfig.init; any
        // other value selects the second.
        if (!TextUtils.isEmpty(h5Env) && !"prod".equals(h5Env)) {
            isDebug2 = false;
        } else {
            isDebug2 = true;
        }

        boolean disableCrashTrack = "true".equals(configContext.getConfig("disableCrashTrack"));

        // instance id left by an earlier init call, null on the first one
        String previousInstanceId = this.instanceId;

        // Global setup runs only until initialized is set; without the analytics classes,
        // initialized stays false and only the per-instance part below runs.
        if (!initialized) { // 如果未初始化日志组件
            // check clz exists
            if (ClassUtils.isClassPresent("com.iap.ac.android.loglite.api.AnalyticsConfig")) {
                // set global common params
                GlobalLogParams.params.put("eventSource", "sdk");
                GlobalLogParams.params.put("platform", "Android");
                GlobalLogParams.params.put("sdkVersion", "2.1.0");
                GlobalLogParams.params.put("containerVersion", "1.18.1.0.20240909.1");

                enableLog = isEnableLog;
                enableCrashTrack = !disableCrashTrack;
                EventTracker.delegate = new LogDelegate((byte) 1);
                AnalyticsConfig.init(context, isDebug2 ? "YOUR_PROD_APP_ID" : "YOUR_PRE_APP_ID", "https://log-upload.example/loggw/logUpload.do");
                String config2 = "{\n"
                        + "  \"enable\":true,\n"
                        + "  \"autoTrackEnable\":false,\n"
                        + "  \"crashTrackEnable\":" + enableCrashTrack + ",\n"
                        + "  \"http2Enable\": true,\n"
                        + "  \"bizSettings\":{\n"
                        + "    \"antom\":{\n"
                        + "      \"write\":true,\n"
                        + "      \"openId\":false,\n"
                        + "      \"instanceId\":false,\n"
                        + "      \"maxLogCount\":5\n"
                        + "    }\n"
                        + "  }\n"
                        + "}";

                try {
                    // save original handler
                    sdkCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
                    AnalyticsConfig.setStrategyConfig(config2);

                    JSONObject amsLogUploadInfo;
                    try {
                        String value = Logger.readFile(context, "alipayAntom/logUploadConfig.json");
                        amsLogUploadInfo = !TextUtils.isEmpty(value) ? new JSONObject(value) : null;
                    } catch (Exception readError) {
                        amsLogUploadInfo = null;
                    }

                    setupBlacklist(previousInstanceId, amsLogUploadInfo);

                    if (enableCrashTrack) {
                        AnalyticsConfig.addCrashWhiteList("com.alipay");
                        AnalyticsConfig.addCrashWhiteList("com.iap");
                    }

                    AnalyticsLogService.originalCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
                } catch (Exception ex) {
                    // A failure here is only logged; the upload URL is still registered and
                    // initialized is still set, so setup is not retried.
                    WebUtils.logErrorForApp("default", "LogService.init", "init error" + ex.getMessage());
                }

                AnalyticsConfig.registerBizTypeToUploadUrl("antom_sdk", "https://log-upload.example/loggw/logUpload.do");
                // refresh the log session id
                CommonAnalyticsAgent.getInstance("").refreshLogSessionId();
                AnalyticsLogService.initialized = true; // 设置日志组件初始已化
                TrackEvent trackEvent = new TrackEvent(previousInstanceId, "a3753.b101271.c388217.d512468");
                trackEvent.add("init", "scene");
                trackEvent.add(enableCrashTrack, "isCrashTack");
                trackEvent.add((originalCrashHandler != sdkCrashHandler), "success");
                trackEvent.send();
            }
        }

        this.instanceId = instanceId;
        System.currentTimeMillis();
        // Global params are copied into this instance's properties on every init, overwriting keys
        // with the same names.
        this.customProperties.putAll(GlobalLogParams.params);

        if (enableCrashTrack) {
            // reinstall the crash tracking handler
            if (originalCrashHandler != null) {
                // Each init with crash tracking puts originalCrashHandler back, undoing an earlier
                // instance's destroy that reinstated sdkCrashHandler.
                Thread.setDefaultUncaughtExceptionHandler(originalCrashHandler);
            }

            TrackEvent trackEvent = new TrackEvent(this.instanceId, "a3753.b101271.c388217.d512468");
            trackEvent.add("enableCrashTrack", "scene");
            trackEvent.add((originalCrashHandler == Thread.getDefaultUncaughtExceptionHandler()), "success");
            trackEvent.send();
        }

        EventTracker.callbacks.put(this.instanceId, new LogCallback(this));

        String h5Env2 = config.getConfig("h5Env");
        String storageId = null;
        // Outside prod the configured deviceId is used. In prod, or when it is empty, a random
        // UUID saved under storageId in private preferences (mode 0) is reused, keeping the id
        // stable across launches.
        if (!TextUtils.isEmpty(h5Env2) && !"prod".equals(h5Env2)) {
            storageId = configContext.getConfig("deviceId");
        }
        if (TextUtils.isEmpty(storageId)) {
            // fall back to a persisted random id
            SharedPreferences sharedPreferences = context.getSharedPreferences("AMS_COMMON_CONFIG", 0);
            storageId = sharedPreferences.getString("storageId", null);
            if (storageId == null) {
                storageId = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("storageId", storageId).apply();
            }
        }

        this.putProperty("deviceId", storageId);
        this.putProperty("instanceId", instanceId);
        this.putProperty("firstLogTime", Long.toString((new Date()).getTime()));
        this.putProperty("productScene", configContext.productScene);
        this.putProperty("locale", configContext.locale.toString());
        this.putProperty("sdkVersion", "2.1.0");
        // trackId starts as the instance id, and update replaces it with the encoded request id.
        this.customProperties.put("trackId", instanceId);

        // Resets the clock that logEvent measures fsDuration from.
        this.fsStartTime = System.currentTimeMillis();
    }

    @Override
    public final void update(@NonNull ConfigChange configUpdate) {
        this.lastUpdateTime = System.currentTimeMillis();
        this.putProperty("renderDisplayType", "popup");
        // Flag 3 combines NO_PADDING and NO_WRAP, giving one line with no trailing '='; requestSeq
        // below gets the same value.
        String value = Base64.encodeToString(configUpdate.instanceId.getBytes(), 3);
        this.customProperties.put("trackId", value);
        AMSPaymentSessionData paymentSessionData = configUpdate.sessionData;
        this.fsStartTime = System.currentTimeMillis();

        try {
            this.putProperty("requestSeq",
                    Base64.encodeToString(configUpdate.instanceId.getBytes(), 3));
        } catch (Exception ex) {
            WebUtils.logExceptionForApp(this.instanceId, "LogService", ex);
        }

        // Session details apply only when sessionInfo is present; without it, enableLog keeps its
        // earlier value.
        if (configUpdate.sessionResult != null) {

            WebViewPresenter sessionConfig = paymentSessionData.paymentSession;
            FlagValue flagValue = sessionConfig != null ? ((FlagValue) sessionConfig.extendInfo) : null;
            // An absent extendInfo turns upload back on, and a present one sets it to its value
            // for every instance.
            if (flagValue != null) {
                boolean enabled = flagValue.value;
                Logger.info("LogService", "setEnable " + enabled);
                enableLog = enabled;
            } else {
                Logger.info("LogService", "setEnable true");
                enableLog = true;
            }

            // putProperty skips null fields, so older values for those keys survive.
            if (paymentSessionData.getPaymentConfig() != null) {
                BridgeMessage message = paymentSessionData.getPaymentConfig();
                putProperty("productScene", message.productScene);
                putProperty("paymentMethodCategoryType", message.paymentMethodCategoryType);
                putProperty("productSceneVersion", message.productSceneVersion);
            }

            TaskCompletionHolder paymentMethodType = (TaskCompletionHolder) configUpdate.sessionResult.webClient;
            if (paymentMethodType != null) {
                this.putProperty("paymentMethodType", paymentMethodType.paymentMethodType);
            }

            String merchantId = (String) configUpdate.sessionResult.clientId;
            // An empty merchantId leaves any earlier one in place.
            if (!TextUtils.isEmpty(merchantId)) {
                this.putProperty("merchantId", merchantId);
            }

        }
    }

    @Override
    public final String tag() {
        return "LogService";
    }
}
