/*
 * Routes three Google Pay bus actions: a support check answered at once, a token request that
 * opens a proxy activity, and a token result that is relayed and then reported. The token request
 * stores its BusContext in busContext. A later result message is delivered to that stored context
 * under the token-request action, so a result that arrives before any request is only logged.
 * Replies always go through BusContext.onCallBack, and onMessage itself returns null.
 */
package com.alipay.ams.adapter;

import com.alipay.ams.adapter.activity.GooglepayProxyActivity;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.BusContext;
import unnamed.BusMessage;
import unnamed.PluginSubscriber;
import unnamed.ClassUtils;
import unnamed.TrackingEvent;

public class GooglepayPluginSubscriber extends PluginSubscriber {

  public static final String EVENT_IS_SUPPORT_GOOGLE_PAY = "plugin_googlepay_isSupported";
  public static final String EVENT_GET_GOOGLEPAY_TOKEN = "plugin_googlepay_getToken";
  public static final String EVENT_RETURN_GOOGLEPAY_TOKEN = "plugin_googlepay_returnToken";

  /**
   * Written by getGooglePayToken and read by callbackResult; each new token request overwrites it,
   * so only the latest requester gets a result.
   */
  public BusContext busContext;

  @Override
  public String[] actionNames() {
    return new String[] { EVENT_IS_SUPPORT_GOOGLE_PAY, EVENT_GET_GOOGLEPAY_TOKEN, EVENT_RETURN_GOOGLEPAY_TOKEN };
  }

  @Override
  public BusMessage onMessage(BusContext request, BusMessage message) {
    String action = message.actionName;
    String data = message.data;
    AppLog.i("GooglepayPluginSubscriber", "[onMessage] actionName = " + action
             + "    data = " + data);
    switch (action) {
      case EVENT_IS_SUPPORT_GOOGLE_PAY:
        checkSupportGooglePay(request);
        break;
      case EVENT_GET_GOOGLEPAY_TOKEN:
        getGooglePayToken(request, data);
        break;
      case EVENT_RETURN_GOOGLEPAY_TOKEN:
        callbackResult(data);

        // Reporting uses the context of the incoming result message, not the stored one, so it
        // still runs when callbackResult returned early. A missing code reads as 0 via optInt,
        // which matches no constant and is reported as a non-success.
        JSONObject jsonObject = message.getJsonData();
        int code = jsonObject.optInt("code");
        reportBehavior(request, code, jsonObject);
        break;
    }

    return null;
  }

  /**
   * Check whether GooglePay is supported
   *
   * @param busRequest the bus context
   */
  protected void checkSupportGooglePay(BusContext busRequest) {
    GooglePayResult googlePayResult;
    // Support is judged only by whether the Google Pay wallet client class is on the classpath; no
    // service is contacted.
    if (ClassUtils.isClassPresent("com.google.android.gms.wallet.PaymentsClient")) {
      googlePayResult = new GooglePayResult(GooglePayResult.SUPPORTED);
    } else {
      googlePayResult = new GooglePayResult(GooglePayResult.NO_SUPPORTED);
    }

    BusMessage result = new BusMessage(EVENT_IS_SUPPORT_GOOGLE_PAY, googlePayResult.toString());
    AppLog.i("GooglepayPluginSubscriber", "[checkSupportGooglePay] result = " + result.data);
    busRequest.onCallBack(result);
  }

  /**
   * Get the GooglePay token
   *
   * @param busRequest the bus context
   * @param paymentParams the payment parameters
   */
  protected void getGooglePayToken(BusContext busRequest, String paymentParams) {
    this.busContext = busRequest;
    // Nothing is sent back here; the stored context is answered only when a return-token message
    // reaches callbackResult.
    GooglepayProxyActivity.start(busRequest.getContext(), paymentParams, busRequest.getInstanceId());
  }

  /**
   * callback the result
   */
  protected void callbackResult(String data) {
    if (this.busContext == null) {
      AppLog.i("GooglepayPluginSubscriber", "[callbackResult]:mBusContext == null");
      return;
    }

    // The data string is forwarded unchanged and tagged with the token-request action, so the
    // requester receives it as the answer to its request.
    BusMessage result = new BusMessage(EVENT_GET_GOOGLEPAY_TOKEN, data);
    AppLog.i("GooglepayPluginSubscriber", "[callbackResult] result = " + result.toString());
    this.busContext.onCallBack(result);
  }

  /**
   * Reports the payment outcome; support check results are not reported.
   */
  private void reportBehavior(BusContext busRequest, int code, JSONObject jsonObject) {
    AppLog.i("GooglepayPluginSubscriber", "[reportBehavior] code = " + code);
    if (code == GooglePayResult.SUPPORTED || code == GooglePayResult.NO_SUPPORTED) {
      return;
    }
    String resultMessage = jsonObject.optString(("message")); // code=1 message=success code=-1 message=failed code=-2 message=cancelled
    // Success sends only its message text, while any other code sends the whole JSON; for example,
    // with code -2 the entire toJson() string becomes resultMessage instead of just its message
    // field.
    if (code != GooglePayResult.SUCCESS) {
      resultMessage = jsonObject.toString();
    }
    AppLog.i("GooglepayPluginSubscriber", "[reportBehavior] message = " + resultMessage);
    HashMap<String, String> paramMap = new HashMap<>();
    paramMap.put("resultMessage", resultMessage);
    String instanceId = busRequest.getInstanceId();
    TrackingEvent googlePayResultEvent = new TrackingEvent(instanceId, "sdk_event_googlePayResult");
    googlePayResultEvent.addParams(paramMap);
    googlePayResultEvent.eventType = 6;
    googlePayResultEvent.send();
  }
}
