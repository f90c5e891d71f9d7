/*
 * Carries the outcome of a Google Pay step as a numeric code, a message and an optional raw
 * response, and turns them into the JSON string that travels as bus message data. Each constructor
 * sets the code, then keeps the caller's message if it is non-empty and otherwise falls back to
 * the default text that resolveMessage gives for that code.
 */
package com.alipay.ams.adapter;

import android.text.TextUtils;

import org.json.JSONObject;

public class GooglePayResult {
    public static final int CANCELLED = -2;
    public static final int FAILED = -1;
    public static final int SUCCESS = 1;
    public static final int SUPPORTED = 2;
    public static final int NO_SUPPORTED = -3;

    /**
     * Negative codes mean failure, cancellation or no support, and positive ones mean success or
     * support.
     */
    public final int code;
    public String message;
    public String response;

    public GooglePayResult(int code) {
        this.code = code;
        resolveMessage(code);
    }

    public GooglePayResult(int code, String message) {
        this.code = code;
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        } else {
            resolveMessage(code);
        }
    }

    public GooglePayResult(int code, String message, String response) {
        this.code = code;
        this.response = response;
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        } else {
            resolveMessage(code);
        }
    }

    /**
     * Codes other than the five constants match no case and leave message unchanged, which is null
     * when called from the one-argument constructor.
     */
    public final void resolveMessage(int code) {
        switch (code) {
            case SUCCESS:
                message = "success";
                break;
            case SUPPORTED:
                message = "supported";
                break;
            case NO_SUPPORTED:
                message = "noSupported";
                break;
            case CANCELLED:
                message = "cancelled";
                break;
            case FAILED:
                message = "failed";
                break;
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);

            // Only the three-argument constructor sets response, so other results serialize to
            // just code and message.
            if (response != null) {
                jsonObject.put("response", response.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
