/*
 * Kind 0 is a message between a page and JsBridge: a call or a callback, named by apiName and
 * matched by callbackId, with JSON data. Kind 1 is the product part of a payment session: the
 * session config and the scene fields read from it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeMessage {
    public final byte kind;
    public String callbackId;
    public String apiName;
    /** "call" or "callback". */
    public String messageType;
    public JSONObject data;

    public JSONObject sessionConfig;
    public String productCode;
    public String productScene;
    public String paymentMethodCategoryType;
    public String productSceneVersion;

    public BridgeMessage(byte kind) {
        this.kind = kind;
    }

    /** Reads a message the page sent; its call parameters are read by the caller. */
    public static BridgeMessage parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        BridgeMessage message = new BridgeMessage((byte) 0);
        message.callbackId = object.optString("callbackId");
        message.apiName = object.optString("apiName");
        message.messageType = object.optString("messageType");
        message.data = object.optJSONObject("data");
        return message;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("callbackId", callbackId);
        object.put("apiName", apiName);
        object.put("messageType", messageType);
        object.put("data", data);
        return object;
    }

    @Override
    public String toString() {
        return "BridgeMessage{apiName='" + apiName + "', messageType='" + messageType + "', callbackId='" + callbackId + "', data=" + data + "}";
    }
}
