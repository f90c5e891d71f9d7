/*
 * Stores string values in SharedPreferences under validated keys, encrypting each with AES-GCM
 * under the given key and Base64-encoding a versioned blob. read decrypts and strictly decodes
 * UTF-8. write is a compare-and-set: it reads the current value, checks it against the caller's
 * expectation, and only then encrypts and commits. Both run under one static lock shared by all
 * instances, and write calls read while holding it, which works because Java monitors are
 * reentrant.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class GovernanceVault {

    /**
     * Keys must start with a lowercase letter or digit and be 1 to 256 characters long; any other
     * key is rejected before storage is touched.
     */
    public static final Pattern KEY_PATTERN = Pattern.compile("^[a-z0-9][a-z0-9:._-]{0,255}$");
    // Stored blob layout: version byte, 12-byte IV, ciphertext followed by a 16-byte tag
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    /**
     * This is the largest accepted blob: 1 MiB of ciphertext plus the 12 IV bytes, 16 tag bytes
     * and 1 version byte, which comes to 1,048,605 bytes.
     */
    private static final int MAX_BLOB_BYTES = 1024 * 1024 + IV_LENGTH + (TAG_BITS / 8) + 1;
    private static final byte BLOB_VERSION = 1;
    public static final Object LOCK = new Object();

    public final PreferenceStore prefsHolder;
    public final SecretKey secretKey;

    public GovernanceVault(PreferenceStore prefsHolder, SecretKey secretKey) {
        this.prefsHolder = prefsHolder;
        this.secretKey = Objects.requireNonNull(secretKey);
    }

    public String read(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            Logger.report("governance-storage-key-invalid");
            return null;
        }
        synchronized (LOCK) {
            String encoded = ((SharedPreferences) prefsHolder.prefs).getString(key, null);
            byte[] blob = encoded == null ? null : Base64.decode(encoded, Base64.NO_WRAP);
            if (blob == null) {
                return null;
            }
            // The smallest valid blob is 29 bytes, holding the version, the IV, the tag and an
            // empty plaintext. A short, oversized or wrong-version blob is treated as corrupt
            // rather than absent.
            if (blob.length < 1 + IV_LENGTH + (TAG_BITS / 8) || blob.length > MAX_BLOB_BYTES
                    || blob[0] != BLOB_VERSION) {
                throw new IllegalStateException("governance-storage-invalid");
            }
            byte[] plaintext = null;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey,
                        new GCMParameterSpec(TAG_BITS, Arrays.copyOfRange(blob, 1, 1 + IV_LENGTH)));
                // The fixed domain string followed by the key name is authenticated, so a blob
                // copied under another key fails the tag check.
                cipher.updateAAD("WelneVik Governance Vault V1\0".concat(key).getBytes(StandardCharsets.UTF_8));
                plaintext = cipher.doFinal(blob, 1 + IV_LENGTH, blob.length - (1 + IV_LENGTH));
                // REPORT makes invalid UTF-8 throw, and the catch turns that into the same
                // unavailable error as a tag failure.
                return StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(java.nio.ByteBuffer.wrap(plaintext)).toString();
            } catch (Exception e) {
                throw new IllegalStateException("governance-storage-unavailable");
            } finally {
                // Decrypted bytes are zeroed whether decoding succeeds or fails; plaintext stays
                // null when doFinal throws.
                if (plaintext != null) Arrays.fill(plaintext, (byte) 0);
            }
        }
    }

    public void write(String key, String plaintextValue, String expectedCurrent) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            Logger.report("governance-storage-key-invalid");
            return;
        }
        if (plaintextValue == null) {
            Logger.report("governance-storage-invalid");
            return;
        }
        byte[] encoded = plaintextValue.getBytes(StandardCharsets.UTF_8);
        try {
            if (encoded.length > 1024 * 1024) {
                throw new IllegalStateException("governance-storage-too-large");
            }
            synchronized (LOCK) {
                // A corrupt stored blob makes read throw here, so write aborts instead of
                // overwriting it. An absent entry yields null, so a first write must pass null as
                // expectedCurrent.
                String current = read(key);
                if (!Objects.equals(current, expectedCurrent)) {
                    throw new IllegalStateException("governance-storage-conflict");
                }
                // Once trust-anchor holds a value, it can only be rewritten with that same value.
                if ("trust-anchor".equals(key) && current != null && !current.equals(plaintextValue)) {
                    throw new IllegalStateException("governance-trust-anchor-immutable");
                }
                byte[] blob;
                try {
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // No IV is supplied, so the cipher generates one; the length check keeps the
                    // stored layout parseable by read.
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                    cipher.updateAAD("WelneVik Governance Vault V1\0".concat(key).getBytes(StandardCharsets.UTF_8));
                    byte[] iv = cipher.getIV();
                    if (iv.length != IV_LENGTH) {
                        throw new IllegalStateException("governance-storage-unavailable");
                    }
                    byte[] ciphertext = cipher.doFinal(encoded);
                    blob = ByteBuffer.allocate(1 + iv.length + ciphertext.length)
                            .put(BLOB_VERSION).put(iv).put(ciphertext).array();
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException("governance-storage-unavailable");
                }
                // commit writes synchronously and reports failure, which becomes an exception
                // rather than a silent loss.
                if (!((SharedPreferences) prefsHolder.prefs).edit()
                        .putString(key, Base64.encodeToString(blob, Base64.NO_WRAP)).commit()) {
                    throw new IllegalStateException("governance-storage-write-failed");
                }
            }
        } finally {
            // The encoded input is wiped even when the size check, the conflict check or
            // encryption throws.
            Arrays.fill(encoded, (byte) 0);
        }
    }
}
