/*
 * Static wrappers for the platform calls the wallet security module makes only on newer API levels:
 * applyOptional asks for a StrongBox-backed key (API 28+), toCryptoObject wraps a cipher for
 * BiometricPrompt.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyGenParameterSpec;

import javax.crypto.Cipher;

public abstract class CryptoCompat {
    public static void applyOptional(KeyGenParameterSpec.Builder builder) {
        builder.setIsStrongBoxBacked(true);
    }

    /** Nothing needs setting up before a CryptoObject is made on the API levels this runs on. */
    public static void prepare() {
    }

    public static BiometricPrompt.CryptoObject toCryptoObject(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }
}
