/*
 * Connects a uni-app JavaScript layer to the Android Keystore. It protects wallet private keys, a
 * refresh token, named biometric secrets and a governance store, and returns every result as a
 * JSON object with an ok flag, plus a reason on failure. Wallet keys and slot secrets are sealed
 * with a fresh AES-GCM data key. That data key is wrapped with a Keystore RSA-OAEP key that needs
 * biometric authentication to decrypt, so reading goes through a BiometricPrompt whose callback
 * finishes the unwrap. Older records sealed directly with a Keystore AES key are read without a
 * prompt and then rewrapped. State lives in private SharedPreferences files plus Keystore aliases,
 * and creation, probing and deletion of the biometric RSA key, together with its cached MGF1
 * digest, are serialized on one static lock.
 */
package com.welnevik.wallet.security;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.security.KeyStoreException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import unnamed.CryptoCompat;
import unnamed.PreferenceStore;
import unnamed.BiometricCompat;
import unnamed.ErrorReporter;
import unnamed.DispatchRunnable;
import unnamed.KeyGenSpecHelper;
import unnamed.DebugUtils;
import unnamed.BiometricAuthCallback;
import unnamed.SilentFailure;
import unnamed.GovernanceVault;

public class WelnevikWalletSecurityModule extends UniModule {
    /**
     * One SharedPreferences file holds wallet records, the refresh token record and biometric
     * secret records under distinct keys, which is why purgeAllWalletSecrets clearing it removes
     * all three kinds at once.
     */
    private static final String PREFERENCES_NAME = "welnevik_wallet_security";
    /**
     * Prefix for a wallet record's preference key; the lowercased address follows it, so each
     * address has exactly one slot and saving again replaces the previous record.
     */
    private static final String STORAGE_PREFIX = "wallet_private_key_";
    /**
     * Also used as the GCM associated data for the refresh token, so that ciphertext only opens
     * when it is read back under this same name.
     */
    private static final String AUTH_REFRESH_TOKEN_STORAGE_KEY = "auth_refresh_token_v1";
    private static final String KEY_STORE_PROVIDER = "AndroidKeyStore";
    /**
     * Separate preferences file for the governance vault; whether it is empty decides if a missing
     * governance AES key may be generated, see governanceVault.
     */
    private static final String GOVERNANCE_PREFERENCES = "welnevik_governance_v1";
    private static final String GOVERNANCE_AES_ALIAS = "welnevik_governance_aes_v1";
    /**
     * Every AES use here pairs this with a 12-byte IV and a 128-bit tag; with no padding the
     * output is the plaintext length plus 16 tag bytes, e.g. a 66-character private key string
     * becomes 82 bytes.
     */
    private static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * OAEP with a SHA-256 main digest; every init passes one of the two OAEPParameterSpec
     * constants below so the MGF1 digest is always pinned explicitly rather than left to the
     * provider.
     */
    private static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    /**
     * Keystore AES key behind version 1 records; these open without a prompt and are rewrapped
     * into biometric records after a successful read.
     */
    private static final String LEGACY_AES_KEY_ALIAS = "welnevik_wallet_private_key_aes_v1";
    private static final String AUTH_SESSION_AES_KEY_ALIAS = "welnevik_auth_session_aes_v1";
    /**
     * First-generation RSA alias: it is only read for records whose keyAlias is not the v2 name
     * and deleted on purge, and nothing here generates a key under it.
     */
    private static final String BIOMETRIC_RSA_KEY_ALIAS = "welnevik_wallet_private_key_rsa_biometric_prompt_v1";
    /**
     * The only alias new biometric key pairs are generated under; the MGF1 digest it accepts is
     * cached in sBiometricNegotiatedMgf1.
     */
    private static final String BIOMETRIC_RSA_KEY_ALIAS_V2 = "welnevik_wallet_private_key_rsa_biometric_prompt_v2";
    private static final int RSA_KEY_SIZE_BITS = 2048;
    /**
     * Compared with BiometricPrompt error codes in resolveBiometricPromptErrorReason and mapped to
     * biometric-cancelled, the same as a user cancel.
     */
    private static final int BIOMETRIC_ERROR_NEGATIVE_BUTTON = 13;
    /**
     * Main digest and MGF1 digest both SHA-256; used for transport wrapping and for biometric
     * wrapping whenever the negotiated or recorded MGF1 digest is not SHA-1.
     */
    private static final OAEPParameterSpec RSA_OAEP_SPEC = new OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA256,
            PSource.PSpecified.DEFAULT
    );
    /**
     * Same main digest with MGF1 over SHA-1, picked by oaepSpecForMgf1 when the biometric key only
     * accepts SHA-1 for MGF1; wrap and unwrap must use the same spec or the RSA decrypt fails.
     */
    private static final OAEPParameterSpec RSA_OAEP_SPEC_MGF1_SHA1 = new OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA1,
            PSource.PSpecified.DEFAULT
    );
    /**
     * Addresses are lowercased before matching, so the pattern sees 42 characters: 0x plus 40 hex
     * digits. Mixed-case input is accepted and stored lowercase.
     */
    private static final Pattern WALLET_ADDRESS_PATTERN = Pattern.compile("^0x[a-fA-F0-9]{40}$");
    /**
     * 0x plus 64 hex digits, 66 characters in all; checked before saving and again on decrypted
     * plaintext.
     */
    private static final Pattern PRIVATE_KEY_PATTERN = Pattern.compile("^0x[a-fA-F0-9]{64}$");
    /**
     * 32 to 8192 characters with no whitespace anywhere, applied after trimming; e.g. a
     * 31-character token, or one with an inner space, is rejected.
     */
    private static final Pattern AUTH_REFRESH_TOKEN_PATTERN = Pattern.compile("^\\S{32,8192}$");
    /**
     * Guards every create, probe and delete of the biometric RSA aliases and all writes to
     * sBiometricNegotiatedMgf1, so a wrap never runs against a key another thread is replacing.
     * Java monitors are reentrant, which the nested synchronized blocks below rely on.
     */
    private static final Object BIOMETRIC_KEY_LOCK = new Object();
    /**
     * MGF1 digest name, SHA-256 or SHA-1, that the current v2 key accepted in the last probe, or
     * null when unknown; static so all module instances share it, volatile so reads see the latest
     * write.
     */
    private static volatile String sBiometricNegotiatedMgf1 = null;

    /**
     * Null callbacks are tolerated so error paths can call this unconditionally.
     */
    private void invokeCallback(UniJSCallback callback, JSONObject result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * Several sources can finish one biometric request, such as the negative button and the prompt
     * callback; compareAndSet lets only the first deliver, and later results are dropped.
     */
    private void invokeCallbackOnce(
            UniJSCallback callback,
            AtomicBoolean settled,
            JSONObject result
    ) {
        if (settled.compareAndSet(false, true)) {
            invokeCallback(callback, result);
        }
    }

    /**
     * Returns the public half of the v2 key after proving the existing key still initializes for
     * decrypt with some MGF1 digest. If that probe fails, allowDeadKeyRecovery is true and
     * isDeterministicDeadKey judges the failure permanent, the alias is deleted and a new pair is
     * made. Otherwise the probe failure propagates and the key stays, so auth-related or transient
     * errors never destroy it.
     */
    private PublicKey getOrCreateBiometricPublicKey(boolean allowDeadKeyRecovery) throws Exception {
        synchronized (BIOMETRIC_KEY_LOCK) {
            KeyStore keyStore = keyStore();
            if (keyStore.getCertificate(BIOMETRIC_RSA_KEY_ALIAS_V2) != null) {
                try {
                    sBiometricNegotiatedMgf1 = negotiateBiometricMgf1Locked();
                } catch (Exception probeFailure) {
                    if (allowDeadKeyRecovery && isDeterministicDeadKey(probeFailure)) {
                        keyStore.deleteEntry(BIOMETRIC_RSA_KEY_ALIAS_V2);
                        return createProbedBiometricKeyPair();
                    }
                    throw probeFailure;
                }
                // Read again after the probe; if no certificate is found, control falls through to
                // creating a new pair.
                Certificate certificate = keyStore.getCertificate(BIOMETRIC_RSA_KEY_ALIAS_V2);
                if (certificate != null) {
                    return certificate.getPublicKey();
                }
            }
            return createProbedBiometricKeyPair();
        }
    }

    /**
     * Clears the cached digest before generating so a failed generation cannot leave the old key's
     * digest behind, then probes the new key so the cache matches it before its public key wraps
     * anything.
     */
    private PublicKey createProbedBiometricKeyPair() throws Exception {
        synchronized (BIOMETRIC_KEY_LOCK) {
            sBiometricNegotiatedMgf1 = null;
            PublicKey publicKey = createBiometricKeyPair();
            sBiometricNegotiatedMgf1 = negotiateBiometricMgf1Locked();
            return publicKey;
        }
    }

    /**
     * Opens a fresh handle to the Android Keystore on every call; load(null) is how this provider
     * is opened, with no stream or password.
     */
    private KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
        keyStore.load(null);
        return keyStore;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Deletes a leftover preference entry; both software fallback paths call this before they
     * throw, and commit results and exceptions are ignored.
     */
    private void purgeLegacySoftwareFallbackKey(Context context) {
        try {
            preferences(context)
                    .edit()
                    .remove("wallet_private_key_software_wrap_key_v1")
                    .commit();
        } catch (Exception ignored) {
            // ignore-best-effort: legacy software key purge is best-effort
        }
    }

    /**
     * Returns the existing legacy key, or generates one with the settings
     * CryptoCompat.applyOptional adds on API 28+. If that throws, the partly made alias is removed
     * and generation retried without them; an exception from the second attempt propagates.
     */
    private SecretKey getOrCreateLegacySecretKey() throws Exception {
        KeyStore keyStore = keyStore();
        SecretKey existing = (SecretKey) keyStore.getKey(LEGACY_AES_KEY_ALIAS, null);
        if (existing != null) {
            return existing;
        }

        try {
            return buildLegacySecretKey(true);
        } catch (Exception ignored) {
            deleteKeyAliasQuietly(keyStore, LEGACY_AES_KEY_ALIAS);
            return buildLegacySecretKey(false);
        }
    }

    /**
     * Builds the vault over the governance preferences with the Keystore AES key. A missing key is
     * generated only when the preferences file has no entries at all; when entries exist but the
     * key does not, it reports governance-storage-key-missing through ErrorReporter instead of
     * generating a replacement key beside existing data.
     */
    private GovernanceVault governanceVault() throws Exception {
        Context context = requireContext();
        SharedPreferences preferences =
                context.getSharedPreferences(GOVERNANCE_PREFERENCES, Context.MODE_PRIVATE);
        KeyStore keyStore = keyStore();
        SecretKey key;
        if (keyStore.containsAlias(GOVERNANCE_AES_ALIAS)) {
            key = (SecretKey) keyStore.getKey(GOVERNANCE_AES_ALIAS, null);
        } else if (preferences.getAll().isEmpty()) {
            KeyGenerator generator =
                    KeyGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES,
                            KEY_STORE_PROVIDER);
            // 256-bit AES-GCM key without padding and without a user-authentication requirement,
            // so governance reads and writes never need a prompt.
            generator.init(
                    new KeyGenParameterSpec.Builder(
                            GOVERNANCE_AES_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(256)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
            key = generator.generateKey();
        } else {
            ErrorReporter.report("governance-storage-key-missing");
            return null;
        }
        return new GovernanceVault(new PreferenceStore(preferences), key);
    }

    /**
     * Preference key for one wallet, built by DebugUtils.appendString from STORAGE_PREFIX and the
     * already normalized address; save, load, clear and the biometric load all go through it, so
     * they agree on the slot.
     */
    private String storageKey(String normalizedAddress) {
        return DebugUtils.appendString(STORAGE_PREFIX, normalizedAddress);
    }

    /**
     * Null becomes empty, which then fails WALLET_ADDRESS_PATTERN; surrounding spaces are dropped
     * and hex is lowercased. The lowercase form is also the GCM associated data, so records only
     * open under the same normalized address.
     */
    private String normalizeAddress(String value) {
        String normalized = value == null ? "" : value;
        return normalized.trim().toLowerCase();
    }

    /**
     * Same trim-and-lowercase as addresses, applied on save and again to decrypted plaintext, so
     * the stored and returned forms are the same lowercase 0x string.
     */
    private String normalizePrivateKey(String value) {
        String normalized = value == null ? "" : value;
        return normalized.trim().toLowerCase();
    }

    /**
     * Trims only and keeps case unchanged, unlike addresses and private keys.
     */
    private String normalizeAuthRefreshToken(String value) {
        String normalized = value == null ? "" : value;
        return normalized.trim();
    }

    /**
     * Tries the SDK instance first, then the process Application, and always returns
     * getApplicationContext() of whatever was found, so preference and Keystore calls never hold
     * an Activity. When nothing is found it reports "context unavailable" through ErrorReporter;
     * resolveNativeStateErrorReason maps messages containing "context" to
     * native-wallet-context-unavailable.
     */
    private Context requireContext() {
        Context context = resolveUniContext();
        if (context == null) {
            context = currentApplication();
        }
        if (context != null) {
            return context.getApplicationContext();
        }
        ErrorReporter.report("context unavailable");
        return null;
    }

    /**
     * Searches only the SDK-resolved context for an Activity, with no Application fallback, since
     * an Application cannot host a prompt or a chooser; reports "activity unavailable" when none
     * is found.
     */
    private Activity requireActivity() {
        Activity activity = findActivity(resolveUniContext());
        if (activity != null) {
            return activity;
        }
        ErrorReporter.report("activity unavailable");
        return null;
    }

    /**
     * Looks for a Context on the SDK instance held by this module first, then on the module object
     * itself.
     */
    private Context resolveUniContext() {
        Object uniSdkInstance = resolveUniSdkInstance();
        Context context = extractContext(uniSdkInstance);
        if (context != null) {
            return context;
        }
        return extractContext(this);
    }

    /**
     * Walks from the runtime class up through every superclass and tries each of three candidate
     * field names per class; getDeclaredField only sees fields declared on that exact class, hence
     * the walk. The first non-null value wins, and missing fields are skipped silently.
     */
    private Object resolveUniSdkInstance() {
        Class<?> walker = getClass();
        while (walker != null) {
            for (String fieldName : new String[]{"mUniSDKInstance", "mWXSDKInstance", "mSDKInstance"}) {
                try {
                    Field field = walker.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        return value;
                    }
                } catch (Exception ignored) {
                    // ignore-best-effort: non-blocking private-field probe
                }
            }
            walker = walker.getSuperclass();
        }
        return null;
    }

    /**
     * Accepts a Context directly, else tries public no-arg getters, then fields declared on the
     * object's own runtime class only. Values that are not a Context are skipped, and null is
     * returned if nothing matches.
     */
    private Context extractContext(Object source) {
        if (source == null) {
            return null;
        }
        if (source instanceof Context) {
            return (Context) source;
        }

        for (String methodName : new String[]{"getContext", "getApplicationContext", "getActivity"}) {
            try {
                Method method = source.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(source);
                if (value instanceof Context) {
                    return (Context) value;
                }
            } catch (Exception ignored) {
                // ignore-best-effort: non-blocking method probe
            }
        }

        for (String fieldName : new String[]{"context", "mContext", "activity", "mActivity"}) {
            try {
                Field field = source.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(source);
                if (value instanceof Context) {
                    return (Context) value;
                }
            } catch (Exception ignored) {
                // ignore-best-effort: non-blocking field probe
            }
        }

        return null;
    }

    /**
     * Reflective call to the static ActivityThread.currentApplication(), hence invoke(null); any
     * failure yields null.
     */
    private Application currentApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
            Object value = currentApplicationMethod.invoke(null);
            if (value instanceof Application) {
                return (Application) value;
            }
        } catch (Exception ignored) {
            // ignore-best-effort: non-blocking current-application probe
        }
        return null;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity appears; e.g. a
     * ContextThemeWrapper around an Activity resolves in one step, while an Application context
     * ends at a non-wrapper base context and yields null.
     */
    private Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof Activity ? (Activity) current : null;
    }

    /**
     * 32 random bytes make a 256-bit AES data key, fresh for every record and zeroed by the
     * callers once wrapped.
     */
    private byte[] createDataKey() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * 12-byte random IV for each software-side AES-GCM encryption; Keystore encryptions instead
     * let the provider pick the IV and read it back with getIV().
     */
    private byte[] createIv() {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    /**
     * A null field decodes as empty bytes, so a record missing iv or ciphertext fails later inside
     * the cipher rather than here; NO_WRAP matches encodeBase64, which writes no line breaks.
     */
    private byte[] decodeBase64(String value) {
        return Base64.decode(value == null ? "" : value, Base64.NO_WRAP);
    }

    private String encodeBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    /**
     * Keystore AES-256 GCM key with no user-authentication requirement, so legacy records open
     * with no prompt; preferStrongBox only has effect on API 28+, where CryptoCompat.applyOptional
     * is applied to the builder.
     */
    private SecretKey buildLegacySecretKey(boolean preferStrongBox) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                KEY_STORE_PROVIDER
        );
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                LEGACY_AES_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256);
        if (preferStrongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CryptoCompat.applyOptional(builder);
        }
        keyGenerator.init(builder.build());
        return keyGenerator.generateKey();
    }

    /**
     * Returns the stored session key; if reading it throws, the alias is deleted and a fresh key
     * generated. A token record sealed under the previous key then fails its GCM check, which
     * loadAuthRefreshToken reports as native-wallet-keystore-unavailable.
     */
    private SecretKey getOrCreateAuthSessionSecretKey() throws Exception {
        KeyStore keyStore = keyStore();
        try {
            SecretKey existing = (SecretKey) keyStore.getKey(AUTH_SESSION_AES_KEY_ALIAS, null);
            if (existing != null) {
                return existing;
            }
        } catch (Exception e) {
            // unreadable key: drop the alias so a fresh key is generated below
            deleteAuthSessionKeyAlias(keyStore);
        }

        return generateAuthSessionSecretKey(keyStore);
    }

    /**
     * Three attempts: with the CryptoCompat settings, then twice without, deleting the alias
     * before each retry so a partly created entry cannot block generation; only the third
     * attempt's exception escapes.
     */
    private SecretKey generateAuthSessionSecretKey(KeyStore keyStore) throws Exception {
        try {
            return buildAuthSessionSecretKey(true);
        } catch (Exception ignored) {
            deleteAuthSessionKeyAlias(keyStore);
            try {
                return buildAuthSessionSecretKey(false);
            } catch (Exception ignoredAgain) {
                deleteAuthSessionKeyAlias(keyStore);
                return buildAuthSessionSecretKey(false);
            }
        }
    }

    /**
     * Swallows failures so cleanup never masks the exception that triggered it.
     */
    private void deleteAuthSessionKeyAlias(KeyStore keyStore) {
        try {
            keyStore.deleteEntry(AUTH_SESSION_AES_KEY_ALIAS);
        } catch (Exception ignored) {
            // ignore-best-effort
        }
    }

    private void deleteKeyAliasQuietly(KeyStore keyStore, String alias) {
        try {
            keyStore.deleteEntry(alias);
        } catch (Exception ignored) {
            // ignore-best-effort
        }
    }

    /**
     * Starts a named daemon thread running a DispatchRunnable for this alias, so no Keystore work
     * happens on the caller's thread; the biometric load methods that call this run with uiThread
     * = true, and daemon status keeps the thread from holding the process alive.
     */
    private void deleteBiometricKeyAliasIfInvalidatedAsync(String keyAlias) {
        Thread cleanup = new Thread(
                new DispatchRunnable(this, keyAlias, (byte) 1),
                "welnevik-biometric-key-cleanup");
        cleanup.setDaemon(true);
        cleanup.start();
    }

    /** Runs the invalidated-key cleanup for the type-1 DispatchRunnable of the cleanup thread. */
    public static void runBiometricKeyAliasCleanup(WelnevikWalletSecurityModule module, String keyAlias) {
        module.deleteBiometricKeyAliasIfInvalidated(keyAlias);
    }

    /**
     * Unconditional delete under the lock; clearing the cached digest for the v2 alias makes the
     * next wrap renegotiate against whatever key replaces it. Errors are ignored, so purges can
     * repeat.
     */
    private void deleteBiometricKeyAlias(String keyAlias) {
        synchronized (BIOMETRIC_KEY_LOCK) {
            if (BIOMETRIC_RSA_KEY_ALIAS_V2.equals(keyAlias)) {
                sBiometricNegotiatedMgf1 = null;
            }
            try {
                keyStore().deleteEntry(keyAlias);
            } catch (Exception ignored) {
                // ignore-best-effort: keep purge idempotent
            }
        }
    }

    /**
     * Deletes the alias only when initializing a decrypt cipher throws
     * KeyPermanentlyInvalidatedException, which the key raises once invalidated, e.g. after new
     * biometric enrollment since it is generated with setInvalidatedByBiometricEnrollment. Any
     * other failure, including a missing key, leaves things as they are. The MGF1 digest here is
     * chosen by API level, not read from a record.
     */
    private void deleteBiometricKeyAliasIfInvalidated(String keyAlias) {
        synchronized (BIOMETRIC_KEY_LOCK) {
            try {
                PrivateKey privateKey = getBiometricPrivateKey(keyAlias);
                if (privateKey == null) {
                    return;
                }
                Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
                String negotiatedDigest =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                ? "SHA-256" : "SHA-1";
                cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepSpecForMgf1(negotiatedDigest));
            } catch (KeyPermanentlyInvalidatedException ignored) {
                if (BIOMETRIC_RSA_KEY_ALIAS_V2.equals(keyAlias)) {
                    sBiometricNegotiatedMgf1 = null;
                }
                try {
                    keyStore().deleteEntry(keyAlias);
                } catch (Exception ignoredDelete) {
                    // best-effort
                }
            } catch (Exception ignored) {
                // any other failure leaves the key in place
            }
        }
    }

    /** Walks the cause chain looking for a transient KeyStore failure (API 33+). */
    private boolean hasTransientKeyStoreFailure(Throwable error) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        for (Throwable walker = error; walker != null; walker = walker.getCause()) {
            // Checks android.security.KeyStoreException, the platform type imported above, not the
            // java.security class of the same name.
            if (walker instanceof KeyStoreException
                    && ((KeyStoreException) walker).isTransientFailure()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the error or any cause in its chain is UserNotAuthenticatedException, or an
     * InvalidKeyException whose lowercased message mentions "user not authenticated" or
     * "authentication required"; e.g. an InvalidKeyException reading "User not authenticated"
     * counts.
     */
    private boolean isBiometricAuthenticationRequired(Throwable error) {
        for (Throwable walker = error; walker != null; walker = walker.getCause()) {
            if (walker instanceof UserNotAuthenticatedException) {
                return true;
            }
            if (walker instanceof InvalidKeyException) {
                String message = walker.getMessage() == null ? "" : walker.getMessage().toLowerCase();
                if (message.contains("user not authenticated") || message.contains("authentication required")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same key parameters as the legacy key but under its own alias, so tokens and wallet keys
     * never share key material; no authentication requirement, so tokens load without a prompt.
     */
    private SecretKey buildAuthSessionSecretKey(boolean preferStrongBox) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", KEY_STORE_PROVIDER);
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                AUTH_SESSION_AES_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256);
        if (preferStrongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CryptoCompat.applyOptional(builder);
        }
        keyGenerator.init(builder.build());
        return keyGenerator.generateKey();
    }

    /**
     * Generates with the SHA-1/SHA-256 MGF1 list first; on API 34+ a failure is retried without
     * that list, while below 34 the error propagates, since the list is never applied there
     * anyway.
     */
    private PublicKey createBiometricKeyPair() throws Exception {
        try {
            return generateBiometricKeyPair(true);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                throw e;
            }
            return generateBiometricKeyPair(false);
        }
    }

    /**
     * RSA-2048 decrypt-only key that needs user authentication: its public key encrypts data keys
     * with no prompt, while each decrypt needs authentication. The MGF1 digest list is set through
     * KeyGenSpecHelper only on API 34+ and only when preferLegacyDigest is true.
     */
    private PublicKey generateBiometricKeyPair(boolean preferLegacyDigest) throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA,
                KEY_STORE_PROVIDER
        );
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                BIOMETRIC_RSA_KEY_ALIAS_V2,
                KeyProperties.PURPOSE_DECRYPT
        )
                .setKeySize(RSA_KEY_SIZE_BITS)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setUserAuthenticationRequired(true);
        if (preferLegacyDigest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            KeyGenSpecHelper.setMgf1Digests(
                    builder, new String[]{KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256}
            );
        }
        builder.setInvalidatedByBiometricEnrollment(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BiometricCompat.setUserAuthenticationParameters(builder);
        } else {
            // Below API 30, a validity of -1 requires authentication for every single use of the
            // key.
            builder.setUserAuthenticationValidityDurationSeconds(-1);
        }
        keyPairGenerator.initialize(builder.build());
        return keyPairGenerator.generateKeyPair().getPublic();
    }

    /**
     * Null when the alias does not exist; callers treat that as a missing key.
     */
    private PrivateKey getBiometricPrivateKey(String keyAlias) throws Exception {
        return (PrivateKey) keyStore().getKey(keyAlias, null);
    }

    /**
     * Rewraps a just-decrypted legacy key as a biometric record and overwrites the legacy record.
     * allowDeadKeyRecovery is false, so a broken biometric key is not replaced here; any failure
     * is swallowed and the legacy record stays, so this unlock still succeeds.
     */
    private void migrateLegacyRecord(Context context, String normalizedAddress, String privateKey) {
        try {
            JSONObject migratedRecord = encryptBiometricRecord(normalizedAddress, privateKey, false);
            saveRecord(context, normalizedAddress, migratedRecord);
        } catch (Exception ignored) {
            // ignore-best-effort: migration failure should not break existing legacy unlock
        }
    }

    /**
     * Synchronous commit so the caller learns whether the write reached storage; false becomes
     * native-wallet-storage-write-failed.
     */
    private boolean saveRecord(Context context, String normalizedAddress, JSONObject record) {
        return preferences(context).edit()
                .putString(storageKey(normalizedAddress), record.toJSONString())
                .commit();
    }

    /**
     * Envelope encryption: a random data key seals the private key with the address as GCM
     * associated data, then wrapDataKeyIntoRecord RSA-wraps the data key and adds keyAlias, mgf1
     * and wrappedKey. The finally block zeroes the raw data key whether or not wrapping succeeds.
     * Version 3 plus wrappedKey is what isBiometricRecord recognizes.
     */
    private JSONObject encryptBiometricRecord(
            String normalizedAddress,
            String privateKey,
            boolean allowDeadKeyRecovery
    ) throws Exception {
        byte[] dataKey = createDataKey();
        try {
            SecretKeySpec secretKey = new SecretKeySpec(dataKey, "AES");
            byte[] iv = createIv();
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            // Binding the address as associated data makes a record copied under another address
            // fail the tag check on decrypt.
            cipher.updateAAD(normalizedAddress.getBytes(StandardCharsets.UTF_8));
            byte[] ciphertext = cipher.doFinal(privateKey.getBytes(StandardCharsets.UTF_8));

            JSONObject record = new JSONObject();
            record.put("version", 3);
            record.put("alg", "A256GCM");
            record.put("wrapAlg", "RSA-OAEP-256");
            record.put("iv", encodeBase64(iv));
            record.put("ciphertext", encodeBase64(ciphertext));
            record.put("updatedAt", System.currentTimeMillis());
            wrapDataKeyIntoRecord(record, dataKey, allowDeadKeyRecovery);
            return record;
        } finally {
            Arrays.fill(dataKey, (byte) 0);
        }
    }

    /**
     * Version 1 record sealed directly with the legacy Keystore key; init passes no IV, so the
     * provider generates one and getIV() reads it back for storage. Password mode marks the record
     * so loads echo native-password and migration skips it.
     */
    private JSONObject encryptLegacyRecord(
            String normalizedAddress,
            String privateKey,
            boolean passwordMode
    ) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateLegacySecretKey());
        cipher.updateAAD(normalizedAddress.getBytes(StandardCharsets.UTF_8));
        byte[] ciphertext = cipher.doFinal(privateKey.getBytes(StandardCharsets.UTF_8));
        byte[] iv = cipher.getIV();

        JSONObject record = new JSONObject();
        record.put("version", 1);
        record.put("alg", "A256GCM");
        record.put("keyAlias", LEGACY_AES_KEY_ALIAS);
        record.put("iv", encodeBase64(iv));
        record.put("ciphertext", encodeBase64(ciphertext));
        record.put("updatedAt", System.currentTimeMillis());
        if (passwordMode) {
            record.put("unlockMode", "password");
            record.put("secureLevel", "native-password");
        }
        return record;
    }

    /**
     * Always purges the leftover preference entry and throws. In saveWalletPrivateKey this
     * IllegalStateException's message contains none of the words resolveNativeStateErrorReason
     * looks for, so it ends as native-wallet-keystore-unavailable.
     */
    private JSONObject encryptSoftwareFallbackRecord(
            Context context,
            String normalizedAddress,
            String privateKey
    ) throws Exception {
        purgeLegacySoftwareFallbackKey(context);
        throw new IllegalStateException("software fallback disabled: secure storage unavailable");
    }

    /**
     * Always throws after the purge, so a record marked native-software-fallback is never read;
     * loadWalletPrivateKey reports native-wallet-keystore-unavailable for it.
     */
    private String decryptSoftwareFallbackRecord(
            Context context,
            String normalizedAddress,
            JSONObject record
    ) throws Exception {
        purgeLegacySoftwareFallbackKey(context);
        throw new IllegalStateException("software fallback record rejected: secure storage unavailable");
    }

    /**
     * Unwraps the data key with a cipher built from the record's alias and MGF1 digest, then opens
     * the payload; the data key is zeroed in finally.
     */
    private String decryptBiometricRecord(
            String normalizedAddress,
            JSONObject record
    ) throws Exception {
        byte[] dataKey = unwrapDataKey(record);
        try {
            return decryptPrivateKeyWithAes(
                    normalizedAddress,
                    record,
                    new SecretKeySpec(dataKey, "AES")
            );
        } finally {
            Arrays.fill(dataKey, (byte) 0);
        }
    }

    /**
     * Validates address and key format, then tries in order: biometric envelope, legacy Keystore
     * AES only with allowLegacyFallback, then software fallback only with allowSoftwareFallback,
     * which always throws. Password mode and pre-API 28 devices skip the biometric step by
     * throwing into that chain. Example: unlockMode password with allowLegacyFallback false
     * rethrows "password unlock requested", which maps to native-wallet-keystore-unavailable.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject saveWalletPrivateKey(JSONObject options) {
        String normalizedAddress = normalizeAddress(options == null ? "" : options.getString("address"));
        String normalizedPrivateKey = normalizePrivateKey(
                options == null ? "" : options.getString("privateKey")
        );
        if (!WALLET_ADDRESS_PATTERN.matcher(normalizedAddress).matches()) {
            return fail("wallet-address-invalid");
        }
        if (!PRIVATE_KEY_PATTERN.matcher(normalizedPrivateKey).matches()) {
            return fail("wallet-private-key-invalid");
        }

        boolean allowLegacyFallback = options != null && options.getBooleanValue("allowLegacyFallback");
        boolean allowSoftwareFallback = options != null && options.getBooleanValue("allowSoftwareFallback");
        boolean passwordMode = options != null && "password".equals(options.getString("unlockMode"));
        // Below API 28 biometric wrapping is never attempted, so without legacy fallback there is
        // nowhere to store the key and the call fails before touching storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && !allowLegacyFallback) {
            return fail("biometric-unavailable");
        }

        try {
            Context context = requireContext();
            JSONObject record;
            String level;
            try {
                if (passwordMode) {
                    throw new IllegalStateException("password unlock requested");
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    throw new IllegalStateException("biometric unavailable");
                }
                // true lets a permanently broken biometric key be deleted and regenerated during
                // this save.
                record = encryptBiometricRecord(normalizedAddress, normalizedPrivateKey, true);
                level = "native-biometric";
            } catch (Exception primary) {
                if (!allowLegacyFallback) {
                    throw primary;
                }
                try {
                    record = encryptLegacyRecord(normalizedAddress, normalizedPrivateKey, passwordMode);
                    level = passwordMode ? "native-password" : "native-legacy";
                } catch (Exception legacy) {
                    if (!allowSoftwareFallback) {
                        throw legacy;
                    }
                    record = encryptSoftwareFallbackRecord(context, normalizedAddress, normalizedPrivateKey);
                    level = "native-software-fallback";
                }
            }

            if (!saveRecord(context, normalizedAddress, record)) {
                return fail("native-wallet-storage-write-failed");
            }

            JSONObject result = ok();
            result.put("secureLevel", level);
            return result;
        } catch (KeyPermanentlyInvalidatedException e) {
            deleteBiometricKeyAlias(BIOMETRIC_RSA_KEY_ALIAS_V2);
            return fail("native-wallet-biometric-reset-required", describeError(e));
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e), describeError(e));
        } catch (Exception e) {
            return fail("native-wallet-keystore-unavailable", describeError(e));
        }
    }

    /**
     * RSA-OAEP with SHA-1 for both digests over a caller-supplied X.509 key given as bare base64,
     * at most 512 characters. The message must be at most 64 base64 characters and decode to
     * exactly 24 bytes, i.e. 32 characters. The ciphertext must be 128 bytes, which RSA only
     * produces with a 1024-bit modulus, so other key sizes fail with card-crypto-format.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject encryptCardSession(JSONObject options) {
        String keyPem = options == null ? "" : options.getString("publicKey");
        String payload = options == null ? "" : options.getString("message");
        if (keyPem == null || keyPem.length() > 512 || payload == null
                || payload.length() > 64) {
            return fail("card-crypto-format");
        }

        byte[] payloadBytes = null;
        try {
            payloadBytes = Base64.decode(payload, Base64.NO_WRAP);
            if (payloadBytes.length != 24) {
                return fail("card-crypto-format");
            }
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(keyPem, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey, new OAEPParameterSpec(
                    "SHA-1",
                    "MGF1",
                    MGF1ParameterSpec.SHA1,
                    PSource.PSpecified.DEFAULT
            ));
            byte[] encrypted = cipher.doFinal(payloadBytes);
            if (encrypted.length != 128) {
                return fail("card-crypto-format");
            }
            JSONObject result = ok();
            result.put("encrypted", Base64.encodeToString(encrypted, Base64.NO_WRAP));
            return result;
        } catch (Exception error) {
            return fail("card-crypto-unavailable");
        } finally {
            // Zeroes the decoded payload on every exit, including the early format failure.
            if (payloadBytes != null) {
                Arrays.fill(payloadBytes, (byte) 0);
            }
        }
    }

    /**
     * Reads a non-biometric record without a prompt; biometric records are refused with
     * native-wallet-biometric-required so callers switch to loadWalletPrivateKeyWithBiometric. The
     * plaintext must still match PRIVATE_KEY_PATTERN, and legacy records that are neither
     * password-mode nor software-fallback are rewrapped as biometric records before returning.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject loadWalletPrivateKey(JSONObject options) {
        String normalizedAddress = normalizeAddress(options == null ? "" : options.getString("address"));
        if (!WALLET_ADDRESS_PATTERN.matcher(normalizedAddress).matches()) {
            return fail("wallet-address-invalid");
        }

        try {
            Context context = requireContext();
            SharedPreferences preferences = preferences(context);
            String serialized = preferences.getString(storageKey(normalizedAddress), "");
            if (serialized == null || serialized.length() == 0) {
                return fail("wallet-private-key-missing");
            }

            JSONObject record = JSON.parseObject(serialized);
            if (isBiometricRecord(record)) {
                return fail("native-wallet-biometric-required");
            }
            String privateKey = isSoftwareFallbackRecord(record)
                    ? decryptSoftwareFallbackRecord(context, normalizedAddress, record)
                    : decryptLegacyRecord(normalizedAddress, record);
            if (!PRIVATE_KEY_PATTERN.matcher(privateKey).matches()) {
                return fail("wallet-private-key-invalid");
            }
            // Migration runs only after validation, so only a well-formed key is rewrapped, and
            // its failure does not affect this result.
            if (shouldMigrateLegacyRecord(record)) {
                migrateLegacyRecord(context, normalizedAddress, privateKey);
            }

            JSONObject result = ok();
            // The record's own secureLevel, written only for password-mode records, replaces the
            // default native set by ok().
            if (record.getString("secureLevel") != null) {
                result.put("secureLevel", record.getString("secureLevel"));
            }
            result.put("privateKey", privateKey);
            return result;
        } catch (UserNotAuthenticatedException e) {
            return fail("native-wallet-biometric-required");
        } catch (KeyPermanentlyInvalidatedException e) {
            deleteBiometricKeyAlias(BIOMETRIC_RSA_KEY_ALIAS_V2);
            return fail("native-wallet-biometric-reset-required", describeError(e));
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e), describeError(e));
        } catch (Exception e) {
            if (isBiometricAuthenticationRequired(e)) {
                return fail("native-wallet-biometric-required");
            }
            return fail("native-wallet-crypto-failed", describeError(e));
        }
    }

    /**
     * Removes only this address's record; Keystore keys stay, since the same aliases serve every
     * address.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject clearWalletPrivateKey(JSONObject options) {
        String normalizedAddress = normalizeAddress(options == null ? "" : options.getString("address"));
        if (!WALLET_ADDRESS_PATTERN.matcher(normalizedAddress).matches()) {
            return fail("wallet-address-invalid");
        }
        try {
            Context context = requireContext();
            boolean committed = preferences(context)
                    .edit()
                    .remove(storageKey(normalizedAddress))
                    .commit();
            return committed ? ok() : fail("native-wallet-storage-write-failed");
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e));
        } catch (Exception e) {
            return fail("native-wallet-storage-write-failed");
        }
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getSecureRandomBytes(JSONObject options) {
        // A missing length reads as 0 and fails; the accepted range is 1 to 1024 bytes, returned
        // as base64 without line breaks, e.g. 32 bytes give 44 characters.
        int length = options == null ? 0 : options.getIntValue("length");
        if (length <= 0 || length > 1024) {
            return fail("secure-random-length-invalid");
        }
        try {
            byte[] bytes = new byte[length];
            new SecureRandom().nextBytes(bytes);
            JSONObject result = ok();
            result.put("bytes", Base64.encodeToString(bytes, Base64.NO_WRAP));
            return result;
        } catch (Exception e) {
            return fail("wallet-secure-random-unavailable");
        }
    }

    /**
     * Hybrid encryption to a caller-supplied RSA key: a fresh AES-256 session key encrypts the
     * JSON text with AES-GCM and a random IV, and RSA-OAEP with SHA-256 for both digests encrypts
     * the session key. The receiver needs all three base64 outputs; no associated data is added.
     * Any failure, including a malformed key, collapses into one reason.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject encryptWalletBindPayload(JSONObject options) {
        String publicKeyPem = options == null || options.getString("publicKeyPem") == null
                ? ""
                : options.getString("publicKeyPem");
        String payloadJson = options == null || options.getString("payloadJson") == null
                ? ""
                : options.getString("payloadJson");
        if (publicKeyPem.trim().length() == 0 || payloadJson.trim().length() == 0) {
            return fail("wallet-transport-payload-invalid");
        }
        try {
            PublicKey publicKey = parseTransportPublicKey(publicKeyPem);
            SecretKey sessionKey = createTransportSessionKey();
            byte[] iv = createIv();
            byte[] encryptedKey = encryptTransportSessionKey(publicKey, sessionKey);
            byte[] encryptedPayload = encryptTransportPayload(sessionKey, iv, payloadJson);
            JSONObject result = ok();
            result.put("encrypted_key", encodeBase64(encryptedKey));
            result.put("iv", encodeBase64(iv));
            result.put("ciphertext", encodeBase64(encryptedPayload));
            return result;
        } catch (Exception error) {
            return fail("wallet-transport-encryption-failed");
        }
    }

    /**
     * Strips the PEM BEGIN/END lines and all whitespace, then decodes the remaining base64 as an
     * X.509 SubjectPublicKeyInfo; a bare base64 key without armor works too.
     */
    private PublicKey parseTransportPublicKey(String publicKeyPem) throws Exception {
        String normalized = (publicKeyPem == null ? "" : publicKeyPem)
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s+", "");
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decodeBase64(normalized));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * Generated by the default provider rather than the Keystore, since its raw bytes must be
     * exported through getEncoded() for RSA wrapping.
     */
    private SecretKey createTransportSessionKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        return keyGenerator.generateKey();
    }

    private byte[] encryptTransportSessionKey(
            PublicKey publicKey,
            SecretKey sessionKey
    ) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, RSA_OAEP_SPEC);
        return cipher.doFinal(sessionKey.getEncoded());
    }

    private byte[] encryptTransportPayload(
            SecretKey sessionKey,
            byte[] iv,
            String payloadJson
    ) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new GCMParameterSpec(128, iv));
        return cipher.doFinal(payloadJson.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks, without returning it, that SHA-256 of the stored private key equals an expected
     * hash. Options must hold exactly address and expectedSecretSha256, both strings, and the hash
     * must be lowercase 0x-prefixed hex. The digest covers the UTF-8 text of the normalized key,
     * all 66 characters including 0x, not 32 raw key bytes, and is compared with
     * MessageDigest.isEqual.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject verifyGovernanceSecret(JSONObject options) {
        if (options == null || options.size() != 2
                || !(options.get("address") instanceof String)
                || !(options.get("expectedSecretSha256") instanceof String)) {
            return fail("governance-secret-verification-invalid");
        }
        String normalizedAddress = normalizeAddress(options.getString("address"));
        String expected = options.getString("expectedSecretSha256");
        if (!WALLET_ADDRESS_PATTERN.matcher(normalizedAddress).matches()
                || !expected.matches("^0x[0-9a-f]{64}$")) {
            return fail("governance-secret-verification-invalid");
        }
        JSONObject request = new JSONObject();
        request.put("address", normalizedAddress);
        byte[] actualPrivateKey = null;
        byte[] actual = null;
        byte[] expectedBytes = new byte[32];
        JSONObject loaded = null;
        try {
            // Reuses the non-prompt load, so wallets stored as biometric records always yield
            // governance-secret-verification-unavailable here.
            loaded = loadWalletPrivateKey(request);
            if (!loaded.getBooleanValue("ok")) {
                return fail("governance-secret-verification-unavailable");
            }
            String privateKey =
                    normalizePrivateKey(loaded.getString("privateKey"));
            if (!PRIVATE_KEY_PATTERN.matcher(privateKey).matches()) {
                return fail("governance-secret-verification-unavailable");
            }
            actualPrivateKey = privateKey.getBytes(StandardCharsets.UTF_8);
            actual = MessageDigest.getInstance("SHA-256").digest(actualPrivateKey);
            // Parses hex pairs after the 0x prefix: index 0 reads characters 2 and 3, index 31
            // reads 64 and 65; the regex already guaranteed 64 lowercase hex digits, so parseInt
            // gets valid input.
            for (int index = 0; index < 32; index += 1) {
                expectedBytes[index] = (byte) Integer.parseInt(
                        expected.substring(index * 2 + 2, index * 2 + 4),
                        16);
            }
            JSONObject result = ok();
            result.put("verified", MessageDigest.isEqual(actual, expectedBytes));
            return result;
        } catch (Exception error) {
            return fail("governance-secret-verification-unavailable");
        } finally {
            if (loaded != null) {
                loaded.remove("privateKey");
            }
            if (actualPrivateKey != null) {
                Arrays.fill(actualPrivateKey, (byte) 0);
            }
            if (actual != null) {
                Arrays.fill(actual, (byte) 0);
            }
            Arrays.fill(expectedBytes, (byte) 0);
        }
    }

    /**
     * Removes only the token entry; the auth session AES key remains for the next save.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject clearAuthRefreshToken(JSONObject options) {
        try {
            boolean committed = preferences(requireContext()).edit()
                    .remove(AUTH_REFRESH_TOKEN_STORAGE_KEY)
                    .commit();
            return committed ? ok() : fail("native-wallet-storage-write-failed");
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e));
        } catch (Exception e) {
            return fail("native-wallet-storage-write-failed");
        }
    }

    /**
     * Reports only whether a record exists in the slot; nothing is decrypted and no prompt is
     * shown.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject hasBiometricSecret(JSONObject options) {
        String slot = normalizeSlot(options == null ? "" : options.getString("slot"));
        if (!BIOMETRIC_SECRET_SLOT_PATTERN.matcher(slot).matches()) {
            return fail("biometric-secret-slot-invalid");
        }
        try {
            String serialized = preferences(requireContext())
                    .getString(biometricSecretStorageKey(slot), "");
            JSONObject result = ok();
            result.put("exists", serialized != null && serialized.length() > 0);
            return result;
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e));
        } catch (Exception e) {
            return fail("native-wallet-keystore-unavailable");
        }
    }

    /**
     * Token records open with the session key, which has no authentication requirement, so no
     * prompt is involved; the decrypted token is trimmed and checked against the token pattern
     * again before being returned.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject loadAuthRefreshToken(JSONObject options) {
        try {
            SharedPreferences preferences = preferences(requireContext());
            String serialized = preferences.getString(AUTH_REFRESH_TOKEN_STORAGE_KEY, "");
            if (serialized == null || serialized.length() == 0) {
                return fail("auth-refresh-token-missing");
            }
            JSONObject record = JSON.parseObject(serialized);
            String refreshToken = decryptAuthRefreshTokenRecord(record);
            if (!AUTH_REFRESH_TOKEN_PATTERN.matcher(refreshToken).matches()) {
                return fail("auth-refresh-token-invalid");
            }
            JSONObject result = ok();
            result.put("secureLevel", "native-keystore");
            result.put("refreshToken", refreshToken);
            return result;
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e), describeError(e));
        } catch (Exception e) {
            return fail("native-wallet-keystore-unavailable", describeError(e));
        }
    }

    @UniJSMethod(uiThread = false)
    public JSONObject clearBiometricSecret(JSONObject options) {
        String slot = normalizeSlot(options == null ? "" : options.getString("slot"));
        if (!BIOMETRIC_SECRET_SLOT_PATTERN.matcher(slot).matches()) {
            return fail("biometric-secret-slot-invalid");
        }
        try {
            preferences(requireContext()).edit()
                    .remove(biometricSecretStorageKey(slot))
                    .commit();
            return ok();
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e));
        } catch (Exception e) {
            return fail("native-wallet-storage-write-failed");
        }
    }

    /**
     * Builds a client identity from the package name, version code and the SHA-256 of the signing
     * certificate. Debuggable builds, packages with zero or several signers, and any exception all
     * return governance-client-unapproved.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getGovernanceSecurityIdentity(JSONObject options) {
        try {
            Context context = requireContext();
            if ((context.getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return fail("governance-client-unapproved");
            }
            PackageManager packageManager = context.getPackageManager();
            // API 28+ requests signing certificates through signingInfo; older versions only offer
            // the signatures array.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? PackageManager.GET_SIGNING_CERTIFICATES
                            : PackageManager.GET_SIGNATURES
            );
            Signature[] signers = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && packageInfo.signingInfo != null) {
                signers = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                signers = packageInfo.signatures;
            }
            if (signers == null || signers.length != 1) {
                return fail("governance-client-unapproved");
            }
            byte[] digest =
                    MessageDigest.getInstance("SHA-256").digest(signers[0].toByteArray());
            // Hex-encodes each digest byte as two lowercase digits after 0x, masking to 0..255
            // first so negative bytes do not sign-extend: byte -1 becomes ff and byte 10 becomes
            // 0a, and 32 bytes give a 66-character string.
            StringBuilder fingerprint = new StringBuilder("0x");
            for (byte value : digest) {
                fingerprint.append(String.format(
                        Locale.ROOT,
                        "%02x",
                        value & 0xff));
            }
            JSONObject identity = new JSONObject();
            identity.put("applicationId", context.getPackageName());
            // Long version code on API 28+, the int field otherwise, sent as a string.
            identity.put("versionCode", Long.toString(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? packageInfo.getLongVersionCode()
                            : packageInfo.versionCode));
            identity.put("signingCertificateSha256", fingerprint.toString());
            JSONObject result = ok();
            result.put("platform", "android");
            result.put("identity", identity);
            return result;
        } catch (Exception error) {
            return fail("governance-client-unapproved");
        }
    }

    /**
     * Options must contain exactly one entry, a string key. The class-level lock serializes all
     * governance reads and writes across module instances, and a vault IllegalStateException's
     * message becomes the failure reason as is.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject governanceRead(JSONObject options) {
        if (options == null || options.size() != 1
                || !(options.get("key") instanceof String)) {
            return fail("governance-storage-invalid");
        }
        synchronized (WelnevikWalletSecurityModule.class) {
            try {
                JSONObject result = ok();
                String value = governanceVault().read(options.getString("key"));
                result.put("present", value != null);
                result.put("value", value == null ? "" : value);
                return result;
            } catch (IllegalStateException error) {
                return fail(error.getMessage());
            } catch (Exception error) {
                return fail("governance-storage-unavailable");
            }
        }
    }

    /**
     * Requires exactly key, value and expectedValue; expectedValue must be present but may be null
     * or a string, so key and value alone, or a numeric expectedValue, are rejected. durable true
     * is reported only when the vault's write returns without throwing.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject governanceWrite(JSONObject options) {
        if (options == null || options.size() != 3
                || !(options.get("key") instanceof String)
                || !(options.get("value") instanceof String)
                || !options.containsKey("expectedValue")
                || !(options.get("expectedValue") == null
                        || options.get("expectedValue") instanceof String)) {
            return fail("governance-storage-invalid");
        }
        synchronized (WelnevikWalletSecurityModule.class) {
            try {
                governanceVault().write(
                        options.getString("key"),
                        options.getString("value"),
                        options.getString("expectedValue"));
                JSONObject result = ok();
                result.put("durable", true);
                return result;
            } catch (IllegalStateException error) {
                return fail(error.getMessage());
            } catch (Exception error) {
                return fail("governance-storage-unavailable");
            }
        }
    }

    /**
     * Options must be an empty object, not null. elapsedRealtime counts milliseconds since boot,
     * including deep sleep, and ignores wall-clock changes.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject governanceMonotonicMilliseconds(JSONObject options) {
        if (options == null || !options.isEmpty()) {
            return fail("governance-clock-invalid");
        }
        JSONObject result = ok();
        result.put(
                "milliseconds",
                Long.valueOf(SystemClock.elapsedRealtime()));
        return result;
    }

    /**
     * Trims, validates, encrypts with the session key bound to the storage name, and commits;
     * nothing is written if encryption throws.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject saveAuthRefreshToken(JSONObject options) {
        String normalizedToken =
                normalizeAuthRefreshToken(options == null ? "" : options.getString("refreshToken"));
        if (!AUTH_REFRESH_TOKEN_PATTERN.matcher(normalizedToken).matches()) {
            return fail("auth-refresh-token-invalid");
        }
        try {
            Context context = requireContext();
            JSONObject record = encryptAuthRefreshTokenRecord(normalizedToken);
            boolean committed = preferences(context).edit()
                    .putString(AUTH_REFRESH_TOKEN_STORAGE_KEY, record.toJSONString())
                    .commit();
            if (!committed) {
                return fail("native-wallet-storage-write-failed");
            }
            JSONObject result = ok();
            result.put("secureLevel", "native-keystore");
            return result;
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e), describeError(e));
        } catch (Exception e) {
            return fail("native-wallet-keystore-unavailable", describeError(e));
        }
    }

    /**
     * Clears the entire preferences file, covering all wallet records, the refresh token and
     * biometric secrets, and only after that commit succeeds deletes the v1, v2 and legacy keys,
     * so a failed clear never leaves records whose keys are gone. The auth session key and
     * governance data are not touched.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject purgeAllWalletSecrets(JSONObject options) {
        try {
            boolean committed = preferences(requireContext()).edit().clear().commit();
            if (!committed) {
                return fail("native-wallet-storage-write-failed");
            }
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e));
        } catch (Exception e) {
            return fail("native-wallet-storage-write-failed");
        }
        deleteBiometricKeyAlias(BIOMETRIC_RSA_KEY_ALIAS);
        deleteBiometricKeyAlias(BIOMETRIC_RSA_KEY_ALIAS_V2);
        synchronized (BIOMETRIC_KEY_LOCK) {
            try {
                keyStore().deleteEntry(LEGACY_AES_KEY_ALIAS);
            } catch (Exception ignored) {
                // ignore-best-effort: keep purge idempotent
            }
        }
        return ok();
    }

    /**
     * Uses get-or-create, so if the legacy alias is missing a new key is made and the stored
     * ciphertext then fails its GCM tag check.
     */
    private String decryptLegacyRecord(String normalizedAddress, JSONObject record) throws Exception {
        SecretKey secretKey = getOrCreateLegacySecretKey();
        return decryptPrivateKeyWithAes(normalizedAddress, record, secretKey);
    }

    /**
     * No IV is supplied, so the Keystore provider generates one, read back with getIV(); the
     * storage key name is the associated data that decryptAuthRefreshTokenRecord supplies again.
     */
    private JSONObject encryptAuthRefreshTokenRecord(String refreshToken) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateAuthSessionSecretKey());
        cipher.updateAAD(AUTH_REFRESH_TOKEN_STORAGE_KEY.getBytes(StandardCharsets.UTF_8));
        byte[] ciphertext = cipher.doFinal(refreshToken.getBytes(StandardCharsets.UTF_8));
        byte[] iv = cipher.getIV();

        JSONObject record = new JSONObject();
        record.put("version", 1);
        record.put("alg", "A256GCM");
        record.put("keyAlias", AUTH_SESSION_AES_KEY_ALIAS);
        record.put("iv", encodeBase64(iv));
        record.put("ciphertext", encodeBase64(ciphertext));
        record.put("updatedAt", System.currentTimeMillis());
        return record;
    }

    /**
     * Uses the stored IV with a 128-bit tag; any change to iv, ciphertext or associated data makes
     * doFinal throw instead of returning altered text.
     */
    private String decryptAuthRefreshTokenRecord(JSONObject record) throws Exception {
        byte[] iv = decodeBase64(record.getString("iv"));
        byte[] ciphertext = decodeBase64(record.getString("ciphertext"));

        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateAuthSessionSecretKey(),
                new GCMParameterSpec(128, iv)
        );
        cipher.updateAAD(AUTH_REFRESH_TOKEN_STORAGE_KEY.getBytes(StandardCharsets.UTF_8));
        byte[] plaintext = cipher.doFinal(ciphertext);
        return normalizeAuthRefreshToken(new String(plaintext, StandardCharsets.UTF_8));
    }

    /**
     * Shared last step for legacy and biometric records: decrypt with the given key and the
     * address as associated data, zero the plaintext bytes, and return the normalized string.
     */
    private String decryptPrivateKeyWithAes(
            String normalizedAddress,
            JSONObject record,
            SecretKey secretKey
    ) throws Exception {
        byte[] iv = decodeBase64(record.getString("iv"));
        byte[] ciphertext = decodeBase64(record.getString("ciphertext"));

        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        cipher.updateAAD(normalizedAddress.getBytes(StandardCharsets.UTF_8));
        byte[] plaintext = cipher.doFinal(ciphertext);
        try {
            return normalizePrivateKey(new String(plaintext, StandardCharsets.UTF_8));
        } finally {
            Arrays.fill(plaintext, (byte) 0);
        }
    }

    /**
     * Builds a decrypt cipher for the record's alias and MGF1 digest, then RSA-decrypts wrappedKey
     * into the raw data key.
     */
    private byte[] unwrapDataKey(JSONObject record) throws Exception {
        Cipher cipher = createBiometricUnwrapCipher(
                resolveBiometricRecordKeyAlias(record), resolveBiometricRecordMgf1(record));
        return cipher.doFinal(decodeBase64(record.getString("wrappedKey")));
    }

    /**
     * A record counts as biometric when version is at least 2 and wrappedKey is present; version 1
     * legacy records fail both tests.
     */
    private boolean isBiometricRecord(JSONObject record) {
        return record != null && record.getIntValue("version") >= 2 && record.containsKey("wrappedKey");
    }

    private boolean isSoftwareFallbackRecord(JSONObject record) {
        return record != null && "native-software-fallback".equals(record.getString("secureLevel"));
    }

    /**
     * Password-mode and software-fallback records are never rewrapped; every other non-biometric
     * record is.
     */
    private boolean shouldMigrateLegacyRecord(JSONObject record) {
        return record != null && !isSoftwareFallbackRecord(record) && !"password".equals(record.getString("unlockMode"));
    }

    /**
     * Base success shape; callers add fields and may overwrite secureLevel.
     */
    private JSONObject ok() {
        JSONObject result = new JSONObject();
        result.put("ok", true);
        result.put("secureLevel", "native");
        result.put("degraded", false);
        return result;
    }

    private JSONObject fail(String reason) {
        JSONObject result = new JSONObject();
        result.put("ok", false);
        result.put("reason", reason);
        return result;
    }

    /** Failure result with an optional detail text capped at 160 characters. */
    private JSONObject fail(String reason, String detail) {
        JSONObject result = fail(reason);
        String normalized = (detail == null ? "" : detail).trim();
        if (normalized.length() > 0) {
            result.put("detail", normalized.length() > 160 ? normalized.substring(0, 160) : normalized);
        }
        return result;
    }

    /**
     * Runs on the UI thread and opens a chooser for a plain-text send intent; a missing or blank
     * summary fails without starting anything. Success is reported once startActivity returns, not
     * when the user picks a target.
     */
    @UniJSMethod(uiThread = true)
    public void presentSystemTextShare(JSONObject options, UniJSCallback callback) {
        String summary = options == null ? null : options.getString("summary");
        if (summary == null || summary.trim().isEmpty()) {
            invokeCallback(callback, fail("system-share-unavailable"));
            return;
        }
        try {
            Activity activity = requireActivity();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, summary);
            activity.startActivity(Intent.createChooser(intent, options.getString("title")));
        } catch (RuntimeException e) {
            invokeCallback(callback, fail("system-share-unavailable"));
            return;
        }
        invokeCallback(callback, ok());
    }

    /**
     * Formats a failure as "Type: message", or just the simple class name when the message is
     * empty; a SilentFailure always yields only its class name, so its message never reaches the
     * detail field.
     */
    private String describeError(Throwable error) {
        if (error == null) {
            return "";
        }
        if (error instanceof SilentFailure) {
            return error.getClass().getSimpleName();
        }
        String type = error.getClass().getSimpleName();
        String message = error.getMessage() == null ? "" : error.getMessage();
        return message.length() == 0 ? type : type + ": " + message;
    }

    /**
     * Matches substrings in order, so "context" wins over later words. Example: "biometric key
     * unavailable" gives native-wallet-biometric-key-missing, while "password unlock requested"
     * matches nothing and gives native-wallet-keystore-unavailable.
     */
    private String resolveNativeStateErrorReason(IllegalStateException error) {
        String message = error == null || error.getMessage() == null ? "" : error.getMessage();
        if (message.contains("context")) {
            return "native-wallet-context-unavailable";
        }
        if (message.contains("activity")) {
            return "native-wallet-activity-unavailable";
        }
        if (message.contains("biometric key")) {
            return "native-wallet-biometric-key-missing";
        }
        return "native-wallet-keystore-unavailable";
    }

    /**
     * Prompt-based wallet load: checks address and API level, reads the record, builds a decrypt
     * cipher for the record's alias and MGF1 digest, and hands it to BiometricPrompt together with
     * a BiometricAuthCallback built from the address, record, alias and shared settled flag. This
     * method itself only reports failures found before the prompt starts.
     */
    @UniJSMethod(uiThread = true)
    public void loadWalletPrivateKeyWithBiometric(JSONObject options, UniJSCallback callback) {
        String normalizedAddress = normalizeAddress(options == null ? "" : options.getString("address"));
        if (!WALLET_ADDRESS_PATTERN.matcher(normalizedAddress).matches()) {
            invokeCallback(callback, fail("wallet-address-invalid"));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            invokeCallback(callback, fail("biometric-unavailable"));
            return;
        }

        // Default alias so the invalidated-key cleanup in the catch has a value even when the
        // failure happens before the record is read.
        String keyAlias = BIOMETRIC_RSA_KEY_ALIAS_V2;

        try {
            Activity activity = requireActivity();
            Context context = requireContext();
            SharedPreferences preferences = preferences(context);
            String serialized = preferences.getString(storageKey(normalizedAddress), "");
            if (serialized == null || serialized.length() == 0) {
                invokeCallback(callback, fail("wallet-private-key-missing"));
                return;
            }

            JSONObject record = JSON.parseObject(serialized);
            // Non-biometric records cannot be unwrapped through the prompt, so callers are told a
            // reset is needed.
            if (!isBiometricRecord(record)) {
                invokeCallback(callback, fail("native-wallet-biometric-reset-required"));
                return;
            }

            keyAlias = resolveBiometricRecordKeyAlias(record);
            // Built before the prompt, so an invalidated or missing key fails right away rather
            // than after the user authenticates.
            Cipher cipher = createBiometricUnwrapCipher(
                    keyAlias,
                    resolveBiometricRecordMgf1(record));
            // Shared by the negative-button handler and the prompt callback so the JavaScript
            // callback is invoked at most once.
            AtomicBoolean settled = new AtomicBoolean(false);
            BiometricPrompt prompt = buildBiometricPrompt(activity, options, callback, settled);
            CryptoCompat.prepare();
            prompt.authenticate(
                    CryptoCompat.toCryptoObject(cipher),
                    new CancellationSignal(),
                    activity.getMainExecutor(),
                    new BiometricAuthCallback(this,
                            callback, settled, normalizedAddress, record, keyAlias,
                            (byte) 0));
        } catch (KeyPermanentlyInvalidatedException e) {
            // Cleanup runs on a background thread because this method runs on the UI thread; the
            // reset reason tells the caller to store the wallet again.
            deleteBiometricKeyAliasIfInvalidatedAsync(keyAlias);
            invokeCallback(callback, fail("native-wallet-biometric-reset-required", describeError(e)));
        } catch (IllegalStateException e) {
            invokeCallback(callback, fail(resolveNativeStateErrorReason(e), describeError(e)));
        } catch (Exception e) {
            // Unlike the non-prompt load, an authentication error while preparing the cipher is
            // reported as reset-required here, and a Keystore failure flagged transient on API 33+
            // is reported as native-error instead of keystore-unavailable.
            if (isBiometricAuthenticationRequired(e)) {
                invokeCallback(callback, fail("native-wallet-biometric-reset-required", describeError(e)));
                return;
            }
            if (hasTransientKeyStoreFailure(e)) {
                invokeCallback(callback, fail("native-error", describeError(e)));
                return;
            }
            invokeCallback(callback, fail("native-wallet-keystore-unavailable", describeError(e)));
        }
    }

    /**
     * Text comes from options with fixed English defaults; the negative button settles the
     * callback with biometric-cancelled through the same once-only guard, and on API 30+
     * BiometricCompat.setAllowedAuthenticators is applied to the builder.
     */
    private BiometricPrompt buildBiometricPrompt(
            Activity activity,
            JSONObject options,
            UniJSCallback callback,
            AtomicBoolean settled
    ) {
        Executor executor = activity.getMainExecutor();
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity)
                .setTitle(resolvePromptText(options, "title", "WelneVik payment confirmation"))
                .setSubtitle(resolvePromptText(options, "authContent", "Verify fingerprint to continue"))
                .setNegativeButton(
                        resolvePromptText(options, "negativeText", "Cancel"),
                        executor,
                        (dialog, which) -> invokeCallbackOnce(
                                callback,
                                settled,
                                fail("biometric-cancelled")
                        )
                );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BiometricCompat.setAllowedAuthenticators(builder);
        }
        return builder.build();
    }

    /**
     * Null, missing or blank values fall back; e.g. a title of only spaces yields the default
     * title.
     */
    private String resolvePromptText(JSONObject options, String key, String fallback) {
        String normalized = options == null || options.getString(key) == null
                ? ""
                : String.valueOf(options.getString(key)).trim();
        return normalized.length() == 0 ? fallback : normalized;
    }

    /**
     * Collapses prompt error codes into the reasons the JS side receives: three cancel variants
     * share biometric-cancelled, both lockouts share biometric-locked, and any unlisted code
     * becomes native-error.
     */
    private String resolveBiometricPromptErrorReason(int errorCode) {
        if (errorCode == BIOMETRIC_ERROR_NEGATIVE_BUTTON) {
            return "biometric-cancelled";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
            return "biometric-cancelled";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
            return "biometric-cancelled";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT
                || errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT) {
            return "biometric-locked";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS) {
            return "biometric-not-enrolled";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT) {
            return "biometric-unavailable";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT) {
            return "biometric-timeout";
        }
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED) {
            return "biometric-unavailable";
        }
        return "native-error";
    }

    /**
     * Stores an arbitrary UTF-8 secret under a validated slot with the same envelope scheme as
     * wallet keys, but with slot-based associated data and kind secret. Encoded bytes are capped
     * at 4096; e.g. 1500 three-byte characters make 4500 bytes and are rejected. secretBytes is
     * zeroed on every exit, explicitly before the early returns that sit outside the try.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject saveBiometricSecret(JSONObject options) {
        String slot = normalizeSlot(options == null ? "" : options.getString("slot"));
        String secret = options == null ? "" : options.getString("secret");
        if (!BIOMETRIC_SECRET_SLOT_PATTERN.matcher(slot).matches()) {
            return fail("biometric-secret-slot-invalid");
        }
        if (secret == null || secret.length() == 0) {
            return fail("biometric-secret-empty");
        }
        byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
        if (secretBytes.length > BIOMETRIC_SECRET_MAX_BYTES) {
            Arrays.fill(secretBytes, (byte) 0);
            return fail("biometric-secret-too-large");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Arrays.fill(secretBytes, (byte) 0);
            return fail("biometric-unavailable");
        }
        try {
            Context context = requireContext();
            // Refuses to store a secret when the biometric manager reports no enrollment, no
            // hardware or a required security update.
            JSONObject biometricFail = resolveStrongBiometricUnavailableFail(context);
            if (biometricFail != null) {
                return biometricFail;
            }
            JSONObject record = encryptBiometricSecretRecord(slot, secretBytes);
            boolean committed = preferences(context).edit()
                    .putString(biometricSecretStorageKey(slot), record.toJSONString())
                    .commit();
            if (!committed) {
                return fail("native-wallet-storage-write-failed");
            }
            JSONObject result = ok();
            result.put("secureLevel", "native-biometric");
            return result;
        } catch (KeyPermanentlyInvalidatedException e) {
            deleteBiometricKeyAlias(BIOMETRIC_RSA_KEY_ALIAS_V2);
            return fail("native-wallet-biometric-reset-required", describeError(e));
        } catch (IllegalStateException e) {
            return fail(resolveNativeStateErrorReason(e), describeError(e));
        } catch (Exception e) {
            return fail("native-wallet-keystore-unavailable", describeError(e));
        } finally {
            Arrays.fill(secretBytes, (byte) 0);
        }
    }

    /**
     * Same prompt flow as the wallet load, keyed by slot instead of address, with a
     * strong-biometric availability check before the cipher is built, and the callback receives
     * the slot and (byte) 1 where the wallet load passes the address and (byte) 0.
     */
    @UniJSMethod(uiThread = true)
    public void loadBiometricSecretWithBiometric(JSONObject options, UniJSCallback callback) {
        String slot = normalizeSlot(options == null ? "" : options.getString("slot"));
        if (!BIOMETRIC_SECRET_SLOT_PATTERN.matcher(slot).matches()) {
            invokeCallback(callback, fail("biometric-secret-slot-invalid"));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            invokeCallback(callback, fail("biometric-unavailable"));
            return;
        }
        String keyAlias = BIOMETRIC_RSA_KEY_ALIAS_V2;
        try {
            Activity activity = requireActivity();
            Context context = requireContext();
            SharedPreferences preferences = preferences(context);
            String serialized = preferences.getString(biometricSecretStorageKey(slot), "");
            if (serialized == null || serialized.length() == 0) {
                invokeCallback(callback, fail("biometric-secret-missing"));
                return;
            }
            JSONObject record = JSON.parseObject(serialized);
            if (!isBiometricRecord(record)) {
                invokeCallback(callback, fail("native-wallet-biometric-reset-required"));
                return;
            }
            JSONObject biometricFail = resolveStrongBiometricUnavailableFail(context);
            if (biometricFail != null) {
                invokeCallback(callback, biometricFail);
                return;
            }
            keyAlias = resolveBiometricRecordKeyAlias(record);
            Cipher cipher = createBiometricUnwrapCipher(
                    keyAlias,
                    resolveBiometricRecordMgf1(record));
            AtomicBoolean settled = new AtomicBoolean(false);
            BiometricPrompt prompt = buildBiometricPrompt(activity, options, callback, settled);
            CryptoCompat.prepare();
            prompt.authenticate(
                    CryptoCompat.toCryptoObject(cipher),
                    new CancellationSignal(),
                    activity.getMainExecutor(),
                    new BiometricAuthCallback(this,
                            callback, settled, slot, record, keyAlias,
                            (byte) 1));
        } catch (KeyPermanentlyInvalidatedException e) {
            deleteBiometricKeyAliasIfInvalidatedAsync(keyAlias);
            invokeCallback(callback, fail("native-wallet-biometric-reset-required", describeError(e)));
        } catch (IllegalStateException e) {
            invokeCallback(callback, fail(resolveNativeStateErrorReason(e), describeError(e)));
        } catch (Exception e) {
            if (isBiometricAuthenticationRequired(e)) {
                invokeCallback(callback, fail("native-wallet-biometric-reset-required", describeError(e)));
                return;
            }
            if (hasTransientKeyStoreFailure(e)) {
                invokeCallback(callback, fail("native-error", describeError(e)));
                return;
            }
            invokeCallback(callback, fail("native-wallet-keystore-unavailable", describeError(e)));
        }
    }

    /**
     * Returns a failure only for definite states: below API 29 no check is made, a null manager or
     * any exception counts as available, and statuses other than none-enrolled, no-hardware and
     * security-update-required also pass. On API 30+ the status comes from
     * BiometricCompat.canAuthenticate, and the detail records it as "canAuthenticate=" plus the
     * code.
     */
    private JSONObject resolveStrongBiometricUnavailableFail(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            BiometricManager biometricManager =
                    (BiometricManager) context.getSystemService(Context.BIOMETRIC_SERVICE);
            int status = biometricManager == null
                    ? BiometricManager.BIOMETRIC_SUCCESS
                    : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? BiometricCompat.canAuthenticate(biometricManager)
                            : biometricManager.canAuthenticate());
            if (status == BiometricManager.BIOMETRIC_SUCCESS) {
                return null;
            }
            if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                return fail("biometric-not-enrolled", "canAuthenticate=" + status);
            }
            if (status == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                    || status == BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED) {
                return fail("biometric-unavailable", "canAuthenticate=" + status);
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Mirrors encryptBiometricRecord with the slot's associated data and allowDeadKeyRecovery
     * true; the caller's secret array is not zeroed here, the caller does that.
     */
    private JSONObject encryptBiometricSecretRecord(String slot, byte[] secret) throws Exception {
        byte[] dataKey = createDataKey();
        try {
            SecretKeySpec secretKey = new SecretKeySpec(dataKey, "AES");
            byte[] iv = createIv();
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            cipher.updateAAD(biometricSecretAad(slot));
            byte[] ciphertext = cipher.doFinal(secret);

            JSONObject record = new JSONObject();
            record.put("version", 3);
            record.put("kind", "secret");
            record.put("alg", "A256GCM");
            record.put("wrapAlg", "RSA-OAEP-256");
            record.put("iv", encodeBase64(iv));
            record.put("ciphertext", encodeBase64(ciphertext));
            record.put("updatedAt", System.currentTimeMillis());
            wrapDataKeyIntoRecord(record, dataKey, true);
            return record;
        } finally {
            Arrays.fill(dataKey, (byte) 0);
        }
    }

    /**
     * Called with the cipher the prompt unlocked: RSA-unwraps the data key, opens the secret with
     * the slot's associated data, and zeroes both the plaintext bytes and the data key. Unlike
     * wallet keys, the secret is returned without trimming or format checks.
     */
    private String decryptBiometricSecretWithCipher(
            String slot,
            JSONObject record,
            Cipher wrapCipher
    ) throws Exception {
        byte[] dataKey = wrapCipher.doFinal(decodeBase64(record.getString("wrappedKey")));
        try {
            SecretKeySpec secretKey = new SecretKeySpec(dataKey, "AES");
            byte[] iv = decodeBase64(record.getString("iv"));
            byte[] ciphertext = decodeBase64(record.getString("ciphertext"));
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            cipher.updateAAD(biometricSecretAad(slot));
            byte[] plaintext = cipher.doFinal(ciphertext);
            try {
                return new String(plaintext, StandardCharsets.UTF_8);
            } finally {
                Arrays.fill(plaintext, (byte) 0);
            }
        } finally {
            Arrays.fill(dataKey, (byte) 0);
        }
    }

    /**
     * Associated data is derived from a fixed label and the slot through DebugUtils.appendString;
     * encrypt and decrypt both call this, so they produce the same bytes.
     */
    private byte[] biometricSecretAad(String slot) {
        return DebugUtils.appendString(
                "biometric-secret:",
                slot).getBytes(StandardCharsets.UTF_8);
    }

    private String biometricSecretStorageKey(String slot) {
        return DebugUtils.appendString(
                BIOMETRIC_SECRET_PREFIX,
                slot);
    }

    /**
     * Only trims; case is kept, so "PIN" and "pin" are different slots.
     */
    private String normalizeSlot(String value) {
        return value == null ? "" : value.trim();
    }

    private static final String BIOMETRIC_SECRET_PREFIX = "biometric_secret_";
    /**
     * 1 to 256 characters from letters, digits and _ . : @ = + -, checked after trimming, so inner
     * spaces fail.
     */
    private static final Pattern BIOMETRIC_SECRET_SLOT_PATTERN =
            Pattern.compile("^[A-Za-z0-9_.:@=+-]{1,256}$");
    private static final int BIOMETRIC_SECRET_MAX_BYTES = 4096;

    /**
     * Holds the lock from key lookup through encryption, so the public key and the cached MGF1
     * digest belong to the same key pair. A null cache falls back to SHA-256, and the digest
     * actually used is written to the record so unwrapping rebuilds the matching OAEP spec.
     */
    private void wrapDataKeyIntoRecord(
            JSONObject record,
            byte[] dataKey,
            boolean allowDeadKeyRecovery
    ) throws Exception {
        synchronized (BIOMETRIC_KEY_LOCK) {
            PublicKey publicKey = getOrCreateBiometricPublicKey(allowDeadKeyRecovery);
            String negotiated = sBiometricNegotiatedMgf1 == null
                    ? "SHA-256" : sBiometricNegotiatedMgf1;
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpecForMgf1(negotiated));
            record.put("keyAlias", BIOMETRIC_RSA_KEY_ALIAS_V2);
            record.put("mgf1", negotiated);
            record.put("wrappedKey", encodeBase64(cipher.doFinal(dataKey)));
        }
    }

    /** Finds the first MGF1 digest the biometric key accepts; the caller holds BIOMETRIC_KEY_LOCK. */
    private String negotiateBiometricMgf1Locked() throws Exception {
        // On API 34+ SHA-256 is tried first and SHA-1 second; below that only SHA-1. Each try only
        // initializes a decrypt cipher, and if all fail the first failure is thrown.
        Exception firstFailure = null;
        for (String digest : Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                ? new String[]{"SHA-256", "SHA-1"} : new String[]{"SHA-1"}) {
            try {
                createBiometricUnwrapCipher(
                        BIOMETRIC_RSA_KEY_ALIAS_V2, digest);
                return digest;
            } catch (Exception e) {
                if (firstFailure == null) {
                    firstFailure = e;
                }
            }
        }
        throw firstFailure != null ? firstFailure
                : new IllegalStateException("biometric key unavailable");
    }

    /**
     * Sorts failures into ones that allow deleting the key and ones that must not: permanent
     * invalidation, unrecoverable keys and the "biometric key unavailable" state count as dead,
     * while authentication requirements and transient Keystore failures do not. The auth and
     * transient checks run before the broader type checks, and on API 34+ an InvalidKeyException
     * is probed again before a verdict.
     */
    private boolean isDeterministicDeadKey(Exception e) {
        if (e instanceof KeyPermanentlyInvalidatedException) {
            return true;
        }
        if (isBiometricAuthenticationRequired(e)) {
            return false;
        }
        if (hasTransientKeyStoreFailure(e)) {
            return false;
        }
        if (e instanceof UnrecoverableKeyException) {
            return true;
        }
        if (e instanceof IllegalStateException
                && String.valueOf(e.getMessage())
                .contains("biometric key unavailable")) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && e instanceof InvalidKeyException) {
            return biometricV2KeyStillRejectsEnvelopeParams();
        }
        return false;
    }

    /**
     * True only when the key is permanently invalidated, or still rejects both digests for
     * non-transient reasons; either digest succeeding, or a transient failure, keeps the key.
     */
    private boolean biometricV2KeyStillRejectsEnvelopeParams() {
        try {
            createBiometricUnwrapCipher(
                    BIOMETRIC_RSA_KEY_ALIAS_V2, "SHA-256");
            return false;
        } catch (KeyPermanentlyInvalidatedException deadKey) {
            return true;
        } catch (Exception first) {
            if (hasTransientKeyStoreFailure(first)) {
                return false;
            }
            try {
                createBiometricUnwrapCipher(
                        BIOMETRIC_RSA_KEY_ALIAS_V2, "SHA-1");
                return false;
            } catch (Exception second) {
                return !hasTransientKeyStoreFailure(second);
            }
        }
    }

    /**
     * A missing alias is reported as "biometric key unavailable", the message
     * isDeterministicDeadKey and resolveNativeStateErrorReason look for.
     */
    private Cipher createBiometricUnwrapCipher(String keyAlias, String mgf1Digest) throws Exception {
        PrivateKey privateKey = getBiometricPrivateKey(keyAlias);
        if (privateKey == null) {
            ErrorReporter.report("biometric key unavailable");
            return null;
        }
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepSpecForMgf1(mgf1Digest));
        return cipher;
    }

    /**
     * Anything other than SHA-1, in any case, gets the SHA-256 spec.
     */
    private OAEPParameterSpec oaepSpecForMgf1(String digest) {
        if ("SHA-1".equalsIgnoreCase(digest)) {
            return RSA_OAEP_SPEC_MGF1_SHA1;
        }
        return RSA_OAEP_SPEC;
    }

    /**
     * Only the exact v2 name selects v2; anything else, including a missing field, falls back to
     * the v1 alias.
     */
    private String resolveBiometricRecordKeyAlias(JSONObject record) {
        if (BIOMETRIC_RSA_KEY_ALIAS_V2.equals(record == null ? "" : record.getString("keyAlias"))) {
            return BIOMETRIC_RSA_KEY_ALIAS_V2;
        }
        return BIOMETRIC_RSA_KEY_ALIAS;
    }

    /**
     * Records without an mgf1 field default to SHA-256.
     */
    private String resolveBiometricRecordMgf1(JSONObject record) {
        if ("SHA-1".equalsIgnoreCase(record == null ? "" : record.getString("mgf1"))) {
            return "SHA-1";
        }
        return "SHA-256";
    }

    /**
     * Prompt-side counterpart of decryptBiometricRecord: it takes the cipher that authentication
     * unlocked instead of building one, so the RSA decrypt runs inside the authorized operation.
     */
    private String decryptBiometricRecordWithCipher(
            String normalizedAddress,
            JSONObject record,
            Cipher wrapCipher
    ) throws Exception {
        byte[] dataKey = wrapCipher.doFinal(decodeBase64(record.getString("wrappedKey")));
        try {
            return decryptPrivateKeyWithAes(
                    normalizedAddress,
                    record,
                    new SecretKeySpec(dataKey, "AES")
            );
        } finally {
            Arrays.fill(dataKey, (byte) 0);
        }
    }

    // Static bridges to the private helpers above.

    public static void runInvalidatedKeyCleanup(WelnevikWalletSecurityModule module, String keyAlias) {
        module.deleteBiometricKeyAliasIfInvalidated(keyAlias);
    }

    public static String unwrapPrivateKeyWithCipher(
            WelnevikWalletSecurityModule module,
            String normalizedAddress,
            JSONObject record,
            Cipher wrapCipher
    ) {
        try {
            return module.decryptBiometricRecordWithCipher(normalizedAddress, record, wrapCipher);
        } catch (Throwable error) {
            // Checked exceptions from decryption pass through unchanged even though the bridge
            // declares none, so a caller may receive a checked exception its signature does not
            // show.
            throw rethrowUnchecked(error);
        }
    }

    public static String unwrapBiometricSecretWithCipher(
            WelnevikWalletSecurityModule module,
            String slot,
            JSONObject record,
            Cipher wrapCipher
    ) {
        try {
            return module.decryptBiometricSecretWithCipher(slot, record, wrapCipher);
        } catch (Throwable error) {
            throw rethrowUnchecked(error);
        }
    }

    public static void scheduleInvalidatedKeyCleanup(WelnevikWalletSecurityModule module, String keyAlias) {
        module.deleteBiometricKeyAliasIfInvalidatedAsync(keyAlias);
    }

    public static String describeErrorFor(WelnevikWalletSecurityModule module, Exception error) {
        return module.describeError(error);
    }

    public static JSONObject biometricCipherMissingFailure(WelnevikWalletSecurityModule module) {
        return module.fail("native-wallet-biometric-cipher-missing");
    }

    public static JSONObject failWithDetail(WelnevikWalletSecurityModule module, String reason, String detail) {
        return module.fail(reason, detail);
    }

    public static void settleCallbackOnce(
            WelnevikWalletSecurityModule module,
            UniJSCallback callback,
            AtomicBoolean settled,
            JSONObject result
    ) {
        module.invokeCallbackOnce(callback, settled, result);
    }

    public static JSONObject okResult(WelnevikWalletSecurityModule module) {
        return module.ok();
    }

    public static String biometricPromptErrorReason(WelnevikWalletSecurityModule module, int errorCode) {
        return module.resolveBiometricPromptErrorReason(errorCode);
    }

    public static String nativeStateErrorReason(WelnevikWalletSecurityModule module, IllegalStateException error) {
        return module.resolveNativeStateErrorReason(error);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
