package testsupport;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.keystore.AndroidKeyStoreProvider;

/**
 * The biometric sensor for runs here (a Robolectric shadow of BiometricPrompt, given with
 * @Config(shadows = BiometricSensor.class)): it holds the prompt a module starts and delivers what
 * the OS would, on the prompt's executor: on success the Keystore gets the user's authentication
 * and the callback the CryptoObject it gave; on a cancel or error the callback gets the error code.
 */
@Implements(BiometricPrompt.class)
public class BiometricSensor {
    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel,
            Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        BiometricSensor.crypto = crypto;
        BiometricSensor.executor = executor;
        BiometricSensor.callback = callback;
    }

    /** outcome: "success", "cancel" (the user cancels) or "error:<BiometricPrompt error code>". */
    public static boolean deliver(String outcome, AndroidKeyStoreProvider keystore) {
        BiometricPrompt.AuthenticationCallback prompt = callback;
        if (prompt == null) {
            return false;
        }
        BiometricPrompt.CryptoObject promptCrypto = crypto;
        callback = null;
        crypto = null;
        if (outcome.equals("success")) {
            keystore.userAuthenticated();
            executor.execute(() -> prompt.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(
                    promptCrypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)));
        } else {
            int code = outcome.equals("cancel") ? BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
                    : Integer.parseInt(outcome.substring("error:".length()));
            executor.execute(() -> prompt.onAuthenticationError(code, "biometric " + outcome));
        }
        return true;
    }
}
