/*
 * Static wrappers that call platform overloads with fixed arguments. The availability check and
 * the prompt's allowed authenticators use the same mask, 15, and canAuthenticate returns the
 * manager's status code unchanged. The system bars get appearance 8 under mask 8, and keys get
 * user authentication with timeout 0 and type 2.
 */
package unnamed;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyGenParameterSpec;
import android.view.WindowInsetsController;

public abstract class BiometricCompat {
    public static int canAuthenticate(BiometricManager biometricManager) {
        return biometricManager.canAuthenticate(15);
    }

    public static void setAllowedAuthenticators(BiometricPrompt.Builder builder) {
        builder.setAllowedAuthenticators(15);
    }

    public static void setSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void setUserAuthenticationParameters(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0, 2);
    }
}
