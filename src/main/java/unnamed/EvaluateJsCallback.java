/*
 * Logs what a script sent back to the page returned, under the id of that send.
 */
package unnamed;

import android.webkit.ValueCallback;

public final class EvaluateJsCallback implements ValueCallback<String> {
    public final String id;

    public EvaluateJsCallback(String id) {
        this.id = id;
    }

    @Override
    public void onReceiveValue(String value) {
        AppLog.debug("AlipayJSBridge", "sendBack id : " + id + " result: " + value);
    }
}
