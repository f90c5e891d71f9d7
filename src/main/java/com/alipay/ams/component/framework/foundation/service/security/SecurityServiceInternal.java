/*
 * Keeps one security-service object per scene string and uses it to initialize the Alipay security
 * SDK, then fetches a GAID, a security code and an APDID token into instance fields. initSync
 * blocks on a latch for up to 1800 ms, while initWithCallback runs SDK init through
 * EventDispatcher and merges the three results with MultiCallbackMerger. Init status moves from
 * UNDO to DOING to DONE, or back to UNDO when SDK init fails. The polling methods later read the
 * stored values on a Timer thread and hand JSON to a SecurityServicePollingCallback.
 */
package com.alipay.ams.component.framework.foundation.service.security;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APDID;
import com.alipay.alipaysecuritysdk.face.APSecuritySdk;
import com.alipay.ams.component.framework.security.SecurityServicePollingCallback;
import com.alipay.ams.component.framework.security.SecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigContext;
import unnamed.ConfigLookup;
import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.MultiCallbackMerger;
import unnamed.ResultCallback;
import unnamed.SecurityConfig;
import unnamed.TaskCallback;
import unnamed.TrackEvent;
import unnamed.WebUtils;
import unnamed.ArrayUtils;

public class SecurityServiceInternal {

  public static final String TAG = "SecurityService";

  private SecurityConfig initParam;
  /**
   * Registry of instances keyed by scene; entries are only ever added, so each scene keeps its
   * state for the life of the process.
   */
  private static final ConcurrentHashMap<String, SecurityServiceInternal> instances = new ConcurrentHashMap<String, SecurityServiceInternal>();
  private final String scene;
  private static final String INIT_STATUS_DONE = "DONE";
  private static final String INIT_STATUS_DOING = "DOING";
  private static final String INIT_STATUS_UNDO = "UNDO";

  /**
   * Holds one of the three INIT_STATUS_* values, and only the init methods change it.
   */
  private String initStatus = "UNDO";

  private String gaid;
  private String securityCode;
  /**
   * Starts as an empty string rather than null, which matters to the token callback: that callback
   * reports success whenever this field is non-null.
   */
  private String apdidToken = "";
  /**
   * Each flag is set once its fetch has reported, on success or failure; the polling methods read
   * them to decide whether waiting can still help.
   */
  private boolean getSecurityFinish = false;
  private boolean getAdidFinish = false;
  private boolean getApdidTokenFinish = false;

  private SecurityServiceInternal(String scene) {
    this.scene = scene;
  }

  /**
   * Double-checked creation under the class lock means two callers asking for the same new scene
   * end up sharing one instance.
   */
  public static SecurityServiceInternal getInstance(String scene) {
    if (instances.get(scene) == null) {
      synchronized (SecurityServiceInternal.class) {
        if (instances.get(scene) == null) {
          instances.put(scene, new SecurityServiceInternal(scene));
        }
      }
    }
    return instances.get(scene);
  }

  public String getApdidToken() {
    return apdidToken;
  }

  public String getGaid() {
    return gaid;
  }

  public String getSecurityCode() {
    return securityCode;
  }

  private boolean isInitDone() {
    return TextUtils.equals(INIT_STATUS_DONE, initStatus);
  }

  // region >>>>>>>>>>  init method

  public static boolean checkSecuritySDKIntegration(ConfigContext configContext, String instanceId) {
    // Returns true unconditionally, so with this body the not-imported branches in both init
    // methods are not reached.
    return true;
  }

  public boolean initSync(boolean beforePaymentSession, Context mApplicationContext, final SecurityConfig initParam, final String instanceId, final ConfigContext configContext) {
    try {
      WebUtils.logMessage(instanceId, TAG, "start init#" + scene + "#status:" + initStatus + "#pre:" + beforePaymentSession);
      if (initParam == null) {
        return false;
      }
      if (ConfigLookup.getBoolean(configContext, "disableSecurityFeature")) {
        WebUtils.logMessage(instanceId, TAG, "SecurityService disableSecurityFeature");
        return false;
      }
      if (!checkSecuritySDKIntegration(configContext, instanceId)) {
        WebUtils.logErrorForApp(instanceId, TAG + "#initSecurity", scene + "#not import SDK");
        return false;
      }
      // Any status other than UNDO, including DONE after a successful init, rejects the call, so a
      // scene initializes at most once unless SDK init fails and resets the status.
      if (!TextUtils.equals(INIT_STATUS_UNDO, initStatus)) {
        Logger.debug(TAG, TAG + " has start init");
        return false;
      }
      // The status is set before the SDK call so that a repeated call made while init is in
      // progress sees DOING and returns early.
      initStatus = INIT_STATUS_DOING;
      this.initParam = initParam;

      // wait up to 1800 ms for the three init results
      final boolean[] res = {true};
      // Three counts, one per fetch callback; the SDK init result is returned directly and does
      // not count down.
      final CountDownLatch countDownLatch = new CountDownLatch(3);
      ResultCallback<Boolean> cb = new ResultCallback<Boolean>() {
        @Override
        public void callback(Boolean result) {
          // The flag turns false if any fetch reports false and never returns to true.
          res[0] = res[0] && result;
          countDownLatch.countDown();
        }
      };
      boolean initSecurity = initSecuritySDK(beforePaymentSession, mApplicationContext, initParam, instanceId);
      // The three fetches start even when initSecurity is false, and each reports through cb.
      initGaid(mApplicationContext, instanceId, cb);
      initSecurityCodeFromSDK(instanceId, cb);
      initApdidTokenFromSDK(initParam, instanceId, cb);
      // await returns false if fewer than three callbacks arrive within 1800 ms, and the fetches
      // may still fill the fields later. Example: SDK init true, GAID false and the others true in
      // time give true && true && false = false.
      boolean timeoutResult = countDownLatch.await(1800, TimeUnit.MILLISECONDS);
      return timeoutResult && initSecurity && res[0];
    } catch (Exception e) {
      WebUtils.logExceptionForApp(instanceId, TAG, e);
      return false;
    }
  }

  public void initWithCallback(boolean beforePaymentSession,
                               final Context mApplicationContext,
                               final SecurityConfig initParam,
                               final ConfigContext configContext,
                               final String instanceId,
                               final ResultCallback<Boolean> initResultCallback) {
    try {
      WebUtils.logMessage(instanceId, TAG, "start init#" + scene + "#status:" + initStatus + "#pre:" + beforePaymentSession);
      if (initParam == null) {
        initResultCallback.callback(Boolean.FALSE);
        return;
      }
      if (ConfigLookup.getBoolean(configContext, "disableSecurityFeature")) {
        WebUtils.logMessage(instanceId, TAG, "SecurityService disableSecurityFeature");
        initResultCallback.callback(Boolean.FALSE);
        return;
      }
      if (!checkSecuritySDKIntegration(configContext, instanceId)) {
        WebUtils.logErrorForApp(instanceId, TAG + "#initSecurity", scene + "#not import SDK");
        initResultCallback.callback(Boolean.FALSE);
        return;
      }
      if (!TextUtils.equals(INIT_STATUS_UNDO, initStatus)) {
        Logger.debug(TAG, TAG + " has start init");
        initResultCallback.callback(Boolean.FALSE);
        return;
      }
      initStatus = INIT_STATUS_DOING;
      this.initParam = initParam;

      // 采用多次回调再汇总的形式
      ArrayList<String> tasks = new ArrayList<String>();
      tasks.add("initGaid");
      tasks.add("initSecurityCodeFromSDK");
      tasks.add("initApdidTokenFromSDK");
      // The task names must match the names passed to putResult below; the outer callback gets
      // TRUE from onAllComplete and FALSE from onTasksHasError, and the results map is ignored.
      final MultiCallbackMerger multiCallbackMerger = new MultiCallbackMerger(instanceId, tasks, new TaskCallback() {
        @Override
        public void onAllComplete(HashMap<String, Object> results) {
          initResultCallback.callback(Boolean.TRUE);
        }

        @Override
        public void onTasksHasError(Throwable e) {
          initResultCallback.callback(Boolean.FALSE);
        }
      });
      ResultCallback<Boolean> sdkCallback = new ResultCallback<Boolean>() {
        @Override
        public void callback(Boolean initSecurityResult) {
          try {
            if (!initSecurityResult) {
              // A failed SDK init skips all three fetches and reports to the merger instead of
              // calling initResultCallback directly.
              multiCallbackMerger.putError(new Exception("Init Security SDK failed"), "initWithCallback");
              return;
            }

            initGaid(mApplicationContext, instanceId, new ResultCallback<Boolean>() {
              @Override
              public void callback(Boolean gaidResult) {
                multiCallbackMerger.putResult(gaidResult, "initGaid");
              }
            });
            initSecurityCodeFromSDK(instanceId, new ResultCallback<Boolean>() {
              @Override
              public void callback(Boolean gaidResult) {
                // The security-code and APDID-token tasks always hand TRUE to the merger, whatever
                // their fetch returned; only the GAID task passes its real result.
                multiCallbackMerger.putResult(Boolean.TRUE, "initSecurityCodeFromSDK");
              }
            });
            initApdidTokenFromSDK(initParam, instanceId, new ResultCallback<Boolean>() {
              @Override
              public void callback(Boolean gaidResult) {
                multiCallbackMerger.putResult(Boolean.TRUE, "initApdidTokenFromSDK");
              }
            });

          } catch (Exception e) {
            WebUtils.logExceptionForApp(instanceId, TAG, e);
            // An exception while starting the fetches goes straight to the outer callback as
            // FALSE.
            initResultCallback.callback(Boolean.FALSE);
          }
        }
      };
      // SDK init runs in the Runnable posted to EventDispatcher, so this method returns before any
      // result is known.
      initSecuritySDK(beforePaymentSession, mApplicationContext, initParam, instanceId, sdkCallback);
    } catch (Exception e) {
      WebUtils.logExceptionForApp(instanceId, TAG, e);
      initResultCallback.callback(Boolean.FALSE);
    }
  }

  private void initSecuritySDK(final boolean beforePaymentSession, final Context mApplicationContext, final SecurityConfig initParam, final String instanceId, final ResultCallback<Boolean> resultCallback) {
    // Wraps the blocking initSecuritySDK in a Runnable handed to EventDispatcher and delivers its
    // boolean result to resultCallback from there.
    EventDispatcher.post(new Runnable() {
      @Override
      public void run() {
        boolean isSuccess = initSecuritySDK(beforePaymentSession, mApplicationContext, initParam, instanceId);
        resultCallback.callback(isSuccess);
      }
    });
  }

  private boolean initSecuritySDK(boolean beforePaymentSession, Context mApplicationContext, final SecurityConfig initParam, final String instanceId) {
    // The begin and end tracking aliases depend on whether init happens before the payment
    // session, while the failure alias is shared.
    String beginAlias = beforePaymentSession ? "a3753.b101271.c388193.d512427" : "a3753.b101271.c388193.d512435";
    new TrackEvent(instanceId, beginAlias).report();
    if (initParam == null) {
      // Resetting to UNDO lets a later init call retry.
      initStatus = INIT_STATUS_UNDO;
      TrackEvent nullConfigEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d513045");
      nullConfigEvent.level = 6;
      nullConfigEvent.addData("securityConfig is null ", "errorMessage");
      nullConfigEvent.report();
      return false;
    }
    Logger.debug(TAG, "security initSecurity param : " + initParam);

    HashMap<String, String> props = new HashMap<String, String>();
    props.put("workspaceid", initParam.workspaceId);
    props.put("appid", initParam.appId);

    try {
      APSecuritySdk apsecuritySdk = APSecuritySdk.getInstance();
      // The environment comes from the config, and the workspace and app ids travel as extra
      // properties; the remaining arguments are fixed.
      Configuration configuration = Configuration.createConfiguration(initParam.env, 0, props, false, "1");
      apsecuritySdk.configuration(configuration).init(mApplicationContext, initParam.appName, initParam.appKey);
      // DONE is set only after init returns without throwing, and getTokenByPolling waits only
      // once this status is reached.
      initStatus = INIT_STATUS_DONE;
      String endAlias = beforePaymentSession ? "a3753.b101271.c388193.d512426" : "a3753.b101271.c388193.d512377";
      new TrackEvent(instanceId, endAlias).report();
      WebUtils.logMessage(instanceId, TAG, "init securitySDK success#" + scene);
      return true;
    } catch (Exception e) {
      // On any exception the status returns to UNDO so a later init can retry, and the config's
      // string form is sent with the failure event.
      initStatus = INIT_STATUS_UNDO;
      TrackEvent failEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d513045");
      failEvent.addData(initParam.toString(), "errorMessage");
      failEvent.report();
      WebUtils.logExceptionForApp(instanceId, TAG + "#initSecuritySDK", e);
      return false;
    }
  }


  // region >>>>>>>>>  getApdidToken method

  private void initApdidTokenFromSDK(final SecurityConfig initParam, final String instanceId, final ResultCallback<Boolean> resultCallback) {
    if (initParam == null) {
      TrackEvent nullConfigEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d513044");
      nullConfigEvent.addData(scene, "scene");
      nullConfigEvent.addData("config is null ", "errorMessage");
      nullConfigEvent.report();
    }
    // The token request carries empty tid and userId values.
    HashMap initAPDIDTokenInfo = ArrayUtils.hashMapOf("tid", "", "userId", "");
    Logger.info(TAG, "#" + scene + "#security initSecuritySDKToken() appName: " + initParam.appName);
    final long beginInitToken = System.currentTimeMillis();
    try {
      APDID.initToken(initParam.appName, initAPDIDTokenInfo, new InitResultListener() {
        @Override
        public void onResult(Boolean succeeded, TokenResult tokenResult, String msg) {
          // Only a successful result with a non-null TokenResult updates apdidToken; a failure
          // keeps whatever the field already held.
          if (succeeded && tokenResult != null) {
            String apdidToken = tokenResult.apdidToken;
            SecurityServiceInternal.this.apdidToken = apdidToken;
            WebUtils.logMessage(instanceId, TAG, "init apdidToken success#" + scene + "#hasValue" + !TextUtils.isEmpty(tokenResult.apdidToken) + "#msg: " + msg);
            TrackEvent successEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d512439");
            successEvent.addData(System.currentTimeMillis() - beginInitToken, "timeCost");
            successEvent.report();
          } else {
            WebUtils.logMessage(instanceId, TAG, "init apdidToken failed#" + scene + "#msg: " + msg);
            long timeCost = System.currentTimeMillis() - beginInitToken;
            TrackEvent failEvent = new TrackEvent(instanceId, "a3753.b101271.c388189.d513035");
            failEvent.addData(msg, "errorMessage");
            failEvent.addData(timeCost, "timeCost");
            failEvent.report();
          }
          // The flag is set on both paths so later calls to getTokenByPolling answer at once
          // instead of polling.
          getApdidTokenFinish = true;
          // Reports true whenever the field is non-null. The field starts as an empty string and a
          // failure leaves it unchanged, so false follows only a null token from the SDK.
          resultCallback.callback(SecurityServiceInternal.this.apdidToken != null);
        }
      });

    } catch (Exception e) {
      // If initToken throws synchronously, the finish flag stays false and the callback gets
      // FALSE.
      TrackEvent exceptionEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d513044");
      exceptionEvent.addData("Exception", "errorMessage");
      exceptionEvent.addData(scene, "scene");
      exceptionEvent.report();
      WebUtils.logExceptionForApp(instanceId, TAG + "#initApdidToken failed", e);
      // 此处应该调用失败回调
      resultCallback.callback(Boolean.FALSE);
    }
  }

  public String getEnvInfoJsonStringWithSecCodeAndGaid(String instanceId) {
    try {
      // Null or empty values are written back as empty strings, so the fields themselves change
      // and later getGaid or getSecurityCode calls return "" instead of null.
      if (TextUtils.isEmpty(securityCode)) {
        securityCode = "";
      }
      if (TextUtils.isEmpty(gaid)) {
        gaid = "";
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("securityCode", securityCode);
      jsonObject.put("gaid", gaid);
      return jsonObject.toString();
    } catch (JSONException e) {
      WebUtils.logExceptionForApp(instanceId, "DeviceMsgInit.getEnvData", e);
    }
    // Reached only after a JSONException, and yields an empty object, {}.
    return new JSONObject().toString();
  }

  private void respEnvData(String instanceId, SecurityServicePollingCallback pollingCallback) {
    String envInfoJson = getEnvInfoJsonStringWithSecCodeAndGaid(instanceId);
    pollingCallback.respEnvInfoWithSecurityCode(envInfoJson);
  }

  private void respTokenValue(String instanceId, SecurityServicePollingCallback pollingCallback) {
    // The JSON is built from whatever apdidToken holds at this moment, even when it is empty.
    String callBackJson = SecurityUtil.getApdidTokenJson(instanceId, apdidToken);
    pollingCallback.respApdidToken(callBackJson);
  }

  public void getSecurityCodeByPolling(final String instanceId, int maxTime, int interval, final SecurityServicePollingCallback callback) {
    WebUtils.logMessage(instanceId, TAG, "#" + scene + "#getTokenByPolling: time=" + maxTime + " , interval=" + interval);
    // 防止传值为 0 ，无限轮询
    if (isInitDone() && (!getAdidFinish || !getSecurityFinish)) {
      int finalInterval = interval == 0 ? 1 : interval;
      // Each poll creates its own Timer and thread, the callback runs on that thread, and cancel
      // at the exit points ends it.
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        // The tick budget is maxTime divided by the interval, rounded up: for maxTime 3000 and
        // interval 400 that is ceil(7.5) = 8 ticks, the first immediately and then one every 400
        // ms.
        int pollingTimes = (int) Math.ceil((double) maxTime / finalInterval);

        @Override
        public void run() {
          // securityCode 可能真的获取不到，做一个异常的轮询出口
          if (!TextUtils.isEmpty(securityCode) && !TextUtils.isEmpty(gaid)) {
            // Polling ends early only when both values are present; a fetch that finished but
            // failed does not end it, so that case waits out the full tick budget.
            respEnvData(instanceId, callback);
            timer.cancel();
            return;
          }
          pollingTimes = pollingTimes - 1;
          // When the budget runs out, the current values are sent anyway, possibly empty, and the
          // timer is cancelled; the log line below still runs on that last tick.
          if (pollingTimes <= 0) {
            respEnvData(instanceId, callback);
            timer.cancel();
          }
          Logger.debug(TAG, "getEnvInfo times: " + pollingTimes);
        }
      }, 0, finalInterval);
    } else {
      respEnvData(instanceId, callback);
    }
  }

  public void getTokenByPolling(final String instanceId, int maxTime, int interval, final SecurityServicePollingCallback callback) {
    // 防止传值为 0 ，无限轮询
    if (isInitDone() && !getApdidTokenFinish) {
      int finalInterval = interval == 0 ? 1 : interval;
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        // Same tick budget as the security-code poll: ceil(maxTime / interval).
        int pollingTimes = (int) Math.ceil((double) maxTime / finalInterval);

        @Override
        public void run() {
          // Each tick with an empty token spends one tick of the budget; a non-empty token is sent
          // at once and stops the timer.
          if (TextUtils.isEmpty(apdidToken)) {
            pollingTimes--;
            if (pollingTimes <= 0) {
              respTokenValue(instanceId, callback);
              timer.cancel();
            }
            WebUtils.logMessage(instanceId, TAG, "getTokenByPolling#empty times poll: " + pollingTimes);
          } else {
            WebUtils.logMessage(instanceId, TAG, "getTokenByPolling#token times: " + pollingTimes);
            respTokenValue(instanceId, callback);
            timer.cancel();
          }
        }
      }, 0, finalInterval);
    } else {
      respTokenValue(instanceId, callback);
    }
  }
  // endregion

  // region >>>>>>>>>  GAID method

  private void initGaid(final Context mApplicationContext, final String instanceId, final ResultCallback<Boolean> resultCallback) {
    final long beginTime = System.currentTimeMillis();
    // Both outcomes set getAdidFinish and report once through resultCallback, but only success
    // stores a value.
    SecurityUtil.getAdidCode(instanceId, mApplicationContext, new SecurityUtil.ParamCallback() {
      @Override
      public void onFailed(String msg) {
        getAdidFinish = true;

        TrackEvent failEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d513038");
        failEvent.addData("sdk_error_getGaidFailed", "eventAlias");
        failEvent.addData(System.currentTimeMillis() - beginTime, "timeCost");
        failEvent.addData(msg, "errorMessage");
        failEvent.report();
        WebUtils.logErrorForApp(instanceId, TAG + "#initGaid", msg);
        // 此处应该调用失败回调
        resultCallback.callback(Boolean.FALSE);
      }

      @Override
      public void onSuccess(String gaidCode) {
        // The code is stored as given, possibly empty, and the log records whether it has a value.
        gaid = gaidCode;
        getAdidFinish = true;
        TrackEvent successEvent = new TrackEvent(instanceId, "a3753.b101271.c388193.d512434");
        successEvent.addData(System.currentTimeMillis() - beginTime, "timeCost");
        successEvent.report();
        WebUtils.logMessage(instanceId, TAG, "init GAID success#" + scene + "#hasValue:" + !TextUtils.isEmpty(gaid));
        resultCallback.callback(Boolean.TRUE);
      }
    });
  }
  // endregion

  // region >>>>>>>>>  security method

  private void initSecurityCodeFromSDK(final String instanceId, final ResultCallback<Boolean> resultCallback) {
    SecurityUtil.getSecurityCode(instanceId, new SecurityUtil.ParamCallback() {
      @Override
      public void onFailed(String msg) {
        // Failure marks the fetch finished but leaves securityCode unchanged, so
        // getSecurityCodeByPolling cannot end early in that case.
        getSecurityFinish = true;
        WebUtils.logErrorForApp(instanceId, TAG + "#initSecurityCode", msg);
        // 此处应该调用失败回调
        resultCallback.callback(Boolean.FALSE);
      }

      @Override
      public void onSuccess(String securityCodeCode) {
        securityCode = securityCodeCode;
        getSecurityFinish = true;
        WebUtils.logMessage(instanceId, TAG, "init securityCode success#" + scene + "#hasValue:" + !TextUtils.isEmpty(securityCode));
        resultCallback.callback(Boolean.TRUE);
      }
    });
  }
  // endregion

}
