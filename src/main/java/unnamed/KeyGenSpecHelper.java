/*
 * Static helper that forwards MGF1 digest names to a KeyGenParameterSpec.Builder.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyGenSpecHelper {
    public static void setMgf1Digests(KeyGenParameterSpec.Builder builder, String[] digests) {
        builder.setMgf1Digests(digests);
    }
}
