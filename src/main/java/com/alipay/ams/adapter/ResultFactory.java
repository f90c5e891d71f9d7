/*
 * Builds return-token bus messages whose data is a GooglePayResult serialized to JSON. They use
 * the same action string that the subscriber routes to callbackResult and reportBehavior.
 */
package com.alipay.ams.adapter;

import unnamed.BusMessage;

public class ResultFactory {

    public static BusMessage createSuccessMessage(String response) {
        // Only success carries the raw response, so only its JSON has a response field.
        GooglePayResult googlePayResult = new GooglePayResult(GooglePayResult.SUCCESS, "success", response);
        return new BusMessage("plugin_googlepay_returnToken", googlePayResult.toString());
    }

    public static BusMessage createFailedMessage(String message) {
        // An empty or null message falls back to "failed", and createCancelMessage likewise falls
        // back to "cancelled".
        GooglePayResult googlePayResult = new GooglePayResult(GooglePayResult.FAILED, message);
        return new BusMessage("plugin_googlepay_returnToken", googlePayResult.toString());
    }

    public static BusMessage createCancelMessage(String message) {
        GooglePayResult googlePayResult = new GooglePayResult(GooglePayResult.CANCELLED, message);
        return new BusMessage("plugin_googlepay_returnToken", googlePayResult.toString());
    }

    public static BusMessage createMessage(int code, String message) {
        GooglePayResult googlePayResult = new GooglePayResult(code, message);
        return new BusMessage("plugin_googlepay_returnToken", googlePayResult.toString());
    }
}
