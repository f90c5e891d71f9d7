/*
 * Parses a payment-session response made of segments joined by "&&". The second segment is the
 * session version. When there are at least four segments, the last one is base64 session metadata,
 * parsed into a WebViewPresenter. The presenter's payment config is later served by
 * getPaymentConfig, and the extendInfo is searched for a target web version matching
 * BehaviorTracker.sdkVersion, which is only logged.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AMSPaymentSessionData {
    public final String rawResponse;
    public final String sessionUrl;

    public String sessionVersion;
    public JSONObject metaData;

    public WebViewPresenter paymentSession;

    public AMSPaymentSessionData(String sourceTag, String result) {
        this.rawResponse = result;

        String responseNoBase64;
        // The segment count decides whether a trailing metadata segment exists.
        String[] pieces = result.split("&&");

        // With fewer than four segments, the whole response is the session URL and no metadata is
        // parsed.
        if (pieces.length < 4) {
            sessionUrl = result;
            responseNoBase64 = result;
        } else {
            // drop the trailing base64 segment
            responseNoBase64 = result.substring(0, result.lastIndexOf("&&"));
            // Example: "a&&1.0&&b&&xyz" has four pieces, so sessionUrl becomes "a&&1.0&&b", the
            // version below is "1.0" and "xyz" is decoded as metadata.
            sessionUrl = responseNoBase64;
        }

        if (!TextUtils.isEmpty(responseNoBase64)) {
            String[] split = responseNoBase64.split("&&");
            // At least three segments are needed before the second one is read as the version.
            if (split.length > 2) {
                sessionVersion = split[1];
            }
        }

        // the last segment carries the base64-encoded session metadata
        if (pieces.length >= 4) {
            // Everything after the last "&&" is decoded; with fewer than four pieces this block is
            // skipped, so paymentSession and metaData stay null.
            String substring = result.substring(result.lastIndexOf("&&") + 2);

            String metaDataString;
            try {
                metaDataString = new String(android.util.Base64.decode(substring, 0));
            } catch (Exception exception) {
                WebUtils.logErrorForApp(sourceTag, "AMSPaymentSessionResponse", "Decode base64 error!");
                // An empty string then fails JSON parsing below, which is caught, so
                // paymentSession becomes null rather than the constructor throwing.
                metaDataString = "";
            }

            WebViewPresenter webViewPresenter = null;
            try {
                JSONObject content = new JSONObject(metaDataString);
                webViewPresenter = new WebViewPresenter(sourceTag, content);
            } catch (Exception e) {
                WebUtils.logExceptionForApp(sourceTag, "PaymentSessionMetaData.create", e);
            }

            paymentSession = webViewPresenter;

            if (paymentSession != null) {
                // The string constructor keeps the parsed JSON in source, so metaData is that same
                // object.
                metaData = (JSONObject)paymentSession.source;
            }
        }

        if (metaData != null) {
            Logger.log("AMSPaymentSessionData", "session-metaData : " + metaData);
        }

        if (paymentSession != null && (FlagValue) paymentSession.extendInfo != null) {
            String debugTag = "AMSPaymentSessionData";
            String prefix = "session-extendInfo : ";

            String targetWebVersion = "";

            FlagValue flagValue = (FlagValue) paymentSession.extendInfo;

            String sdkVersion = BehaviorTracker.sdkVersion;
            JSONObject target = (JSONObject) flagValue.content;

            try {
                if (target != null) {
                    Iterator<String> keys = target.keys();

                    String next;
                    while (keys.hasNext()) {
                        next = keys.next();
                        // Only the key equal to the SDK version is read; if none matches, the
                        // logged version is an empty string.
                        if (sdkVersion.equals(next)) {
                            JSONObject versionInfo = target.getJSONObject(next);
                            targetWebVersion = versionInfo.optString("targetWebVerison");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A matching key whose value is not a JSON object lands here and is only logged.
                WebUtils.logExceptionForApp(sourceTag, "getH5VersionBySdkVersion error", e);
            }

            Logger.log(debugTag, prefix + targetWebVersion);
        }
    }

    /**
     * Returns the BridgeMessage that the string constructor built from paymentSessionConfig, or
     * null when no metadata was parsed.
     */
    public final BridgeMessage getPaymentConfig() {
        WebViewPresenter session = paymentSession;
        if (session != null) {
            return (BridgeMessage)session.owner;
        } else {
            return null;
        }
    }
}
