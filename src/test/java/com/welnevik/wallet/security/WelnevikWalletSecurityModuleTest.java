/*
 * Robolectric tests that drive the wallet security module through a ModuleHost, sending JSON
 * arguments parsed with fastjson and checking fields of the replies such as ok, reason or
 * secureLevel. Calls that need a biometric prompt only start it. host.biometric then supplies the
 * outcome, and the replies are read from host.answers by index, in the order the calls were made.
 * loadModule between a save and a later read shows that the value survives a new module instance.
 * The preferences dump checks that stored secrets never appear as plain text.
 */
package com.welnevik.wallet.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.BiometricSensor;
import testsupport.ModuleHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BiometricSensor.class)
public class WelnevikWalletSecurityModuleTest {
    /**
     * Passed to both the ModuleHost constructor and loadModule, so a reload builds the same module
     * class again.
     */
    private static final String MODULE = "com.welnevik.wallet.security.WelnevikWalletSecurityModule";
    private static final String ADDRESS = "0x52908400098527886E0F7030069857D2E4169EE7";
    private static final String KEY = "0x4c0883a69102937d9231471b5dbb6204fe5129617082792ae468d01a3f362318";

    /**
     * Only for methods that answer synchronously; prompt-driven methods go through host.call and
     * are read back from host.answers.
     */
    private static JSONObject call(ModuleHost host, String method, String json) throws Exception {
        return (JSONObject) host.call(method, JSON.parseObject(json));
    }

    /**
     * Dumps every key and value of the module's private preferences file as one map string, so
     * contains checks search keys and values together; an empty file gives "{}".
     */
    private static String prefs(ModuleHost host) {
        return host.activity.getSharedPreferences("welnevik_wallet_security", Context.MODE_PRIVATE).getAll().toString();
    }

    @Test
    public void walletKeyIsSealedAndOpensOnlyThroughTheBiometricPrompt() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        String wallet = "{\"address\":\"" + ADDRESS + "\",\"privateKey\":\"" + KEY + "\"}";
        // With no unlockMode given, the key is sealed at the biometric level.
        assertEquals("native-biometric", call(host, "saveWalletPrivateKey", wallet).getString("secureLevel"));
        // The hex without "0x" is a substring of the full key, so this rules out either form being
        // stored.
        assertFalse(prefs(host).contains(KEY.substring(2)));
        host.loadModule(MODULE);
        String address = "{\"address\":\"" + ADDRESS + "\"}";
        // A plain load of a biometric-sealed key is refused with a reason instead of the key.
        assertEquals("native-wallet-biometric-required", call(host, "loadWalletPrivateKey", address).getString("reason"));
        // BiometricSensor forgets a prompt once it delivers an outcome, so each biometric call
        // answers the prompt started just before it: the first succeeds, the second is cancelled.
        host.call("loadWalletPrivateKeyWithBiometric", JSON.parseObject(address));
        host.biometric("success");
        host.call("loadWalletPrivateKeyWithBiometric", JSON.parseObject(address));
        host.biometric("cancel");
        // Outcomes run on the prompt's executor, so replies may arrive later; this waits up to
        // 3000 ms.
        assertTrue(host.awaitAnswers(3000));
        assertEquals(KEY, host.answers.get(0).getString("privateKey"));
        assertEquals("biometric-cancelled", host.answers.get(1).getString("reason"));
        assertTrue(call(host, "clearWalletPrivateKey", address).getBooleanValue("ok"));
        // No outcome is delivered for this third call, so its missing-key reply must come without
        // a prompt.
        host.call("loadWalletPrivateKeyWithBiometric", JSON.parseObject(address));
        assertEquals("wallet-private-key-missing", host.answers.get(2).getString("reason"));
    }

    @Test
    public void passwordModeKeyLoadsWithoutPromptAndVerifiesItsHash() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        // Password mode with legacy fallback lets the plain load below return the key without a
        // prompt.
        call(host, "saveWalletPrivateKey", "{\"address\":\"" + ADDRESS + "\",\"privateKey\":\"" + KEY
                + "\",\"unlockMode\":\"password\",\"allowLegacyFallback\":true}");
        JSONObject loaded = call(host, "loadWalletPrivateKey", "{\"address\":\"" + ADDRESS + "\"}");
        assertEquals(KEY, loaded.getString("privateKey"));
        // The expected hash is "0x" followed by the lowercase SHA-256 hex of the whole key string,
        // including its own "0x".
        JSONObject verified = call(host, "verifyGovernanceSecret", "{\"address\":\"" + ADDRESS
                + "\",\"expectedSecretSha256\":\"0x" + sha256(KEY) + "\"}");
        assertTrue(verified.getBooleanValue("verified"));
    }

    @Test
    public void biometricSecretRoundTripsAndLockoutIsReported() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        String slot = "{\"slot\":\"pin:main\"}";
        // The non-ASCII character checks that the secret's text survives encoding and decoding
        // unchanged.
        call(host, "saveBiometricSecret", "{\"slot\":\"pin:main\",\"secret\":\"s3cret \u00fc\"}");
        assertTrue(call(host, "hasBiometricSecret", slot).getBooleanValue("exists"));
        host.call("loadBiometricSecretWithBiometric", JSON.parseObject(slot));
        host.biometric("success");
        host.call("loadBiometricSecretWithBiometric", JSON.parseObject(slot));
        // BiometricSensor parses the number after "error:" and hands it to the callback as the
        // error code, which the module reports as biometric-locked.
        host.biometric("error:7");
        assertTrue(host.awaitAnswers(3000));
        assertEquals("s3cret \u00fc", host.answers.get(0).getString("secret"));
        assertEquals("biometric-locked", host.answers.get(1).getString("reason"));
        call(host, "clearBiometricSecret", slot);
        assertFalse(call(host, "hasBiometricSecret", slot).getBooleanValue("exists"));
    }

    @Test
    public void refreshTokenSurvivesANewModuleInstance() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        String token = "abcdefghijklmnopqrstuvwxyz0123456789ABCD";
        call(host, "saveAuthRefreshToken", "{\"refreshToken\":\"" + token + "\"}");
        assertFalse(prefs(host).contains(token));
        host.loadModule(MODULE);
        assertEquals(token, call(host, "loadAuthRefreshToken", "{}").getString("refreshToken"));
        call(host, "clearAuthRefreshToken", "{}");
        assertEquals("auth-refresh-token-missing", call(host, "loadAuthRefreshToken", "{}").getString("reason"));
        // A 40-character token is accepted above, while "short" is rejected before anything is
        // stored.
        assertEquals("auth-refresh-token-invalid", call(host, "saveAuthRefreshToken", "{\"refreshToken\":\"short\"}").getString("reason"));
    }

    @Test
    public void governanceStoreIsCompareAndSet() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        // A null expectedValue writes only when the key has no value yet.
        call(host, "governanceWrite", "{\"key\":\"trust-anchor\",\"value\":\"v1\",\"expectedValue\":null}");
        host.loadModule(MODULE);
        assertEquals("v1", call(host, "governanceRead", "{\"key\":\"trust-anchor\"}").getString("value"));
        // A matching expectedValue still cannot overwrite trust-anchor.
        assertEquals("governance-trust-anchor-immutable", call(host, "governanceWrite",
                "{\"key\":\"trust-anchor\",\"value\":\"v2\",\"expectedValue\":\"v1\"}").getString("reason"));
        // "policy" was never written, so expecting "old" fails the compare.
        assertEquals("governance-storage-conflict", call(host, "governanceWrite",
                "{\"key\":\"policy\",\"value\":\"p\",\"expectedValue\":\"old\"}").getString("reason"));
        assertEquals("governance-storage-key-invalid", call(host, "governanceWrite",
                "{\"key\":\"Bad Key\",\"value\":\"p\",\"expectedValue\":null}").getString("reason"));
        assertTrue(call(host, "governanceMonotonicMilliseconds", "{}").containsKey("milliseconds"));
        assertEquals("com.welnevik.app", call(host, "getGovernanceSecurityIdentity", "{}")
                .getJSONObject("identity").getString("applicationId"));
    }

    @Test
    public void purgeRemovesEverySecret() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        call(host, "saveBiometricSecret", "{\"slot\":\"a\",\"secret\":\"x\"}");
        assertTrue(call(host, "purgeAllWalletSecrets", "{}").getBooleanValue("ok"));
        assertFalse(call(host, "hasBiometricSecret", "{\"slot\":\"a\"}").getBooleanValue("exists"));
        assertEquals("{}", prefs(host));
    }

    @Test
    public void randomBytesAndTransportEncryption() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        // 32 random bytes in padded Base64 give ceil(32/3) = 11 groups of 4, which is 44
        // characters.
        assertEquals(44, call(host, "getSecureRandomBytes", "{\"length\":32}").getString("bytes").length());
        assertEquals("secure-random-length-invalid", call(host, "getSecureRandomBytes", "{\"length\":0}").getString("reason"));
        java.security.KeyPairGenerator rsa = java.security.KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        // The X.509-encoded key in single-line Base64 is used both as publicKey and as
        // publicKeyPem.
        String publicKey = android.util.Base64.encodeToString(rsa.generateKeyPair().getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        JSONObject session = call(host, "encryptCardSession", "{\"publicKey\":\"" + publicKey
                + "\",\"message\":\"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA\"}");
        // A 1024-bit key gives a 128-byte ciphertext, and 128 bytes give ceil(128/3) = 43 groups
        // of 4, which is 172 characters.
        assertEquals(172, session.getString("encrypted").length());
        JSONObject bind = call(host, "encryptWalletBindPayload", "{\"publicKeyPem\":\"" + publicKey + "\",\"payloadJson\":\"{}\"}");
        assertTrue(bind.containsKey("encrypted_key"));
        assertEquals("wallet-transport-payload-invalid", call(host, "encryptWalletBindPayload",
                "{\"publicKeyPem\":\"" + publicKey + "\"}").getString("reason"));
    }

    @Test
    public void shareSheetOpensForASummary() throws Exception {
        ModuleHost host = new ModuleHost(MODULE, "on");
        host.call("presentSystemTextShare", JSON.parseObject("{\"summary\":\"Send 1 ETH\"}"));
        host.call("presentSystemTextShare", JSON.parseObject("{\"summary\":\" \"}"));
        assertTrue(host.answers.get(0).getBooleanValue("ok"));
        // A summary of only whitespace is refused, and the reply still lands in host.answers in
        // call order.
        assertEquals("system-share-unavailable", host.answers.get(1).getString("reason"));
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
            // Masking with 0xff keeps negative bytes to two hex digits, so -1 becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
