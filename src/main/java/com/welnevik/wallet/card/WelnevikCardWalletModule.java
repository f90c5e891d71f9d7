/*
 * A uni-app native module that offers a card-wallet capability query and a read-only NFC card
 * probe to JavaScript. cardWallet answers only the capability method of the welnevik-card-v1
 * contract, and for a valid request every feature flag comes back false. probeReadOnly checks the
 * nonce and session binding, finds the host Activity, checks the NFC adapter and hands a reader to
 * the shared ProbeSession. Activity pause cancels that session and destroy closes it.
 */
package com.welnevik.wallet.card;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.nfc.NfcAdapter;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import unnamed.ProbeCallback;
import unnamed.ProbeReporter;
import unnamed.ProbeSession;
import unnamed.NfcReader;
import unnamed.SessionValidator;

public final class WelnevikCardWalletModule extends UniModule {

    /**
     * Builds an {ok:false, code} reply. A null callback drops the reply, and exceptions thrown by
     * the callback are swallowed, so a call from the catch block in probeReadOnly cannot throw
     * again.
     */
    public static void sendFailure(UniJSCallback callback, String code) {
        JSONObject response = new JSONObject();
        response.put("ok", false);
        response.put("code", code);
        response.put("implementation", "self-built");
        if (callback != null) {
            try {
                callback.invoke(response);
            } catch (RuntimeException ignored) {
                // Callback delivery failures are ignored.
            }
        }
    }

    /**
     * One session is shared by all probe calls on this module, so when tryStart returns false the
     * probe is reported as busy.
     */
    public final ProbeSession probeSession = new ProbeSession();

    @UniJSMethod(uiThread = false)
    public void cardWallet(JSONObject request, UniJSCallback callback) {
        // The contract and method strings must both match exactly. A missing key gives null, which
        // fails the equals check and yields card-native-unsupported.
        if (request == null || !"welnevik-card-v1".equals(request.getString("contract"))
                || !"capability".equals(request.getString("method"))) {
            sendFailure(callback, "card-native-unsupported");
            return;
        }
        JSONObject result = new JSONObject();
        result.put("contract", "welnevik-card-v1");
        result.put("supported", false);
        result.put("available", false);
        result.put("seedImport", false);
        result.put("atomicRotation", false);
        result.put("authorizationProof", false);
        result.put("attestation", false);
        result.put("batchSigning", false);
        result.put("mode", "native");
        result.put("simulated", false);
        result.put("reason", "card-native-unsupported");
        JSONObject response = new JSONObject();
        response.put("ok", true);
        response.put("result", result);
        if (callback != null) {
            try {
                callback.invoke(response);
            } catch (RuntimeException ignored) {
                // Callback delivery failures are ignored.
            }
        }
    }

    @Override
    public void onActivityPause() {
        probeSession.cancel();
    }

    @Override
    public void onActivityDestroy() {
        probeSession.close();
    }

    @UniJSMethod(uiThread = true)
    public void cancelProbe(JSONObject request) {
        probeSession.cancel();
    }

    @UniJSMethod(uiThread = true)
    public void probeReadOnly(JSONObject request, UniJSCallback callback) {
        try {
            // The key set must be exactly {nonce, sessionBinding}, so a request with an extra key
            // is rejected. Both values must be String instances, so a numeric nonce also fails.
            if (request == null || !request.keySet().equals(new HashSet<>(Arrays.asList("nonce", "sessionBinding")))
                    || !(request.get("nonce") instanceof String)
                    || !(request.get("sessionBinding") instanceof String)) {
                throw new IOException("card-probe-request-invalid");
            }
            String nonce = (String) request.get("nonce");
            String sessionBinding = (String) request.get("sessionBinding");
            SessionValidator.validate(nonce, sessionBinding);
            // When no Activity is found this is null, and any exception from the adapter lookup
            // falls into the catch below.
            Activity activity = findActivity();
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
            if (adapter == null) {
                throw new IOException("card-probe-unavailable");
            }
            if (!adapter.isEnabled()) {
                throw new IOException("card-nfc-disabled");
            }
            // A false return means the session would not start this probe, and the caller gets
            // card-probe-busy.
            if (!probeSession.tryStart(new NfcReader(activity, adapter), nonce, sessionBinding, new ProbeCallback(callback))) {
                sendFailure(callback, "card-probe-busy");
            }
        } catch (IOException | RuntimeException error) {
            // Only well-formed "card-..." codes are passed through to the caller.
            String message = error.getMessage();
            // matches() must cover the whole message, so "card-nfc-disabled" passes through
            // unchanged. A null message, or one like "Card-X", becomes card-probe-unavailable.
            sendFailure(
                    callback,
                    message != null && message.matches("card-[a-z0-9-]+") ? message : "card-probe-unavailable");
        }
    }

    /**
     * Walks the ContextWrapper chain down to the underlying Activity. The identity set stops the
     * loop if a base context repeats. A missing instance, a chain ending in a non-wrapper, or a
     * cycle reports card-probe-unavailable and returns null.
     */
    public final Activity findActivity() {
        Context context = mUniSDKInstance == null ? null : mUniSDKInstance.getContext();
        Set<Context> inspected = Collections.newSetFromMap(new IdentityHashMap<>());
        while (context != null && inspected.add(context)) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        ProbeReporter.report("card-probe-unavailable");
        return null;
    }
}
