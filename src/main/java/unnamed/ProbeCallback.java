/*
 * Answers one card probe's JavaScript callback exactly once: the first success or failure is
 * delivered, later ones (a cancel racing a card read) are dropped. A success is {ok: true, result},
 * a failure goes through WelnevikCardWalletModule.sendFailure.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.welnevik.wallet.card.WelnevikCardWalletModule;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProbeCallback {
    private final UniJSCallback callback;
    private final AtomicBoolean settled = new AtomicBoolean(false);

    public ProbeCallback(UniJSCallback callback) {
        this.callback = callback;
    }

    public void succeed(JSONObject result) {
        if (!settled.compareAndSet(false, true)) {
            return;
        }
        JSONObject response = new JSONObject();
        response.put("ok", true);
        response.put("result", result);
        if (callback != null) {
            try {
                callback.invoke(response);
            } catch (RuntimeException ignored) {
                // Callback delivery failures are ignored, as in the module.
            }
        }
    }

    public void fail(String code) {
        if (settled.compareAndSet(false, true)) {
            WelnevikCardWalletModule.sendFailure(callback, code);
        }
    }
}
