/*
 * Checks the nonce and session binding of a card probe request before any NFC work starts. Both
 * must be URL-safe base64 text without padding: the nonce 16 to 128 characters, the binding 16 to
 * 256. A failure throws an IOException whose message is the card-... code.
 */
package unnamed;

import java.io.IOException;
import java.util.regex.Pattern;

public abstract class SessionValidator {
    private static final Pattern NONCE_PATTERN = Pattern.compile("^[A-Za-z0-9_-]{16,128}$");
    private static final Pattern SESSION_BINDING_PATTERN = Pattern.compile("^[A-Za-z0-9_-]{16,256}$");

    public static void validate(String nonce, String sessionBinding) throws IOException {
        if (nonce == null || !NONCE_PATTERN.matcher(nonce).matches()) {
            throw new IOException("card-probe-nonce-invalid");
        }
        if (sessionBinding == null || !SESSION_BINDING_PATTERN.matcher(sessionBinding).matches()) {
            throw new IOException("card-probe-session-binding-invalid");
        }
    }
}
