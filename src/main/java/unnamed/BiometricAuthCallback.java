/*
 * Finishes a biometric load of the wallet security module once the prompt ends. kind 0 unwraps a
 * wallet private key record for an address, kind 1 a biometric secret record for a slot, with the
 * cipher the authentication unlocked. Success answers ok with secureLevel native-biometric and the
 * privateKey or secret; a prompt error answers its mapped reason; a missing cipher, an invalidated
 * key (cleaned up in the background) or a failed unwrap answer their reasons. All answers go through
 * the request's settled flag, so JavaScript hears only the first.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import com.alibaba.fastjson.JSONObject;
import com.welnevik.wallet.security.WelnevikWalletSecurityModule;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    private final WelnevikWalletSecurityModule module;
    private final UniJSCallback callback;
    private final AtomicBoolean settled;
    /** The normalized address (kind 0) or the slot (kind 1). */
    private final String target;
    private final JSONObject record;
    private final String keyAlias;
    private final byte kind;

    public BiometricAuthCallback(WelnevikWalletSecurityModule module, UniJSCallback callback,
            AtomicBoolean settled, String target, JSONObject record, String keyAlias, byte kind) {
        this.module = module;
        this.callback = callback;
        this.settled = settled;
        this.target = target;
        this.record = record;
        this.keyAlias = keyAlias;
        this.kind = kind;
    }

    private void settle(JSONObject result) {
        WelnevikWalletSecurityModule.settleCallbackOnce(module, callback, settled, result);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        BiometricPrompt.CryptoObject cryptoObject = result == null ? null : result.getCryptoObject();
        Cipher cipher = cryptoObject == null ? null : cryptoObject.getCipher();
        if (cipher == null) {
            settle(WelnevikWalletSecurityModule.biometricCipherMissingFailure(module));
            return;
        }
        try {
            JSONObject answer = WelnevikWalletSecurityModule.okResult(module);
            answer.put("secureLevel", "native-biometric");
            if (kind == 0) {
                answer.put("privateKey",
                        WelnevikWalletSecurityModule.unwrapPrivateKeyWithCipher(module, target, record, cipher));
            } else {
                answer.put("secret",
                        WelnevikWalletSecurityModule.unwrapBiometricSecretWithCipher(module, target, record, cipher));
            }
            settle(answer);
        } catch (Exception e) {
            String detail = WelnevikWalletSecurityModule.describeErrorFor(module, e);
            if (e instanceof KeyPermanentlyInvalidatedException) {
                WelnevikWalletSecurityModule.scheduleInvalidatedKeyCleanup(module, keyAlias);
                settle(WelnevikWalletSecurityModule.failWithDetail(
                        module, "native-wallet-biometric-reset-required", detail));
            } else if (e instanceof IllegalStateException) {
                settle(WelnevikWalletSecurityModule.failWithDetail(module,
                        WelnevikWalletSecurityModule.nativeStateErrorReason(module, (IllegalStateException) e),
                        detail));
            } else {
                settle(WelnevikWalletSecurityModule.failWithDetail(module, "native-wallet-crypto-failed", detail));
            }
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        settle(WelnevikWalletSecurityModule.failWithDetail(module,
                WelnevikWalletSecurityModule.biometricPromptErrorReason(module, errorCode),
                errString == null ? "" : errString.toString()));
    }
}
