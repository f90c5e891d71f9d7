// Stand-in for the device's Android Keystore, the JCA provider the OS installs as "AndroidKeyStore"
// (runs here register it with Security.addProvider). It keeps keys by alias, makes them from the
// KeyGenParameterSpec the app gives (AES-GCM keys, RSA-OAEP key pairs; purposes, block modes,
// paddings, digests, MGF1 digests, randomized encryption, user authentication) and does the crypto
// with the JDK. Private and secret keys stay inside: the app gets opaque handles only this provider's
// ciphers accept. A key that needs user authentication opens for an operation only after the
// biometric sensor stand-in calls userAuthenticated(), as the OS's auth token would. This device has
// no StrongBox, so StrongBox-backed keys fail with StrongBoxUnavailableException.
package standin.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;
import android.security.keystore.UserNotAuthenticatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    /**
     * Keys live only in this map for the life of the provider object in this stub, unlike the
     * Android Keystore, which keeps them on the device across process restarts.
     */
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    /** Operations begun with a key that needs user authentication, not yet authorized. */
    private final Set<KeystoreCipher> awaitingAuthentication =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Stand-in for the Android Keystore");
        service("KeyStore", "AndroidKeyStore", Store::new);
        service("KeyGenerator", "AES", AesGenerator::new);
        service("KeyPairGenerator", "RSA", RsaGenerator::new);
        service("Cipher", "AES/GCM/NoPadding", () -> new KeystoreCipher(false));
        service("Cipher", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding", () -> new KeystoreCipher(true));
    }

    /** The user passed the biometric prompt: every operation waiting for authentication may run. */
    public void userAuthenticated() {
        synchronized (awaitingAuthentication) {
            for (KeystoreCipher operation : awaitingAuthentication) {
                operation.authorized = true;
            }
            awaitingAuthentication.clear();
        }
    }

    private void service(String type, String algorithm, Supplier<Object> factory) {
        putService(new Service(this, type, algorithm, AndroidKeyStoreProvider.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return factory.get();
            }

            @Override
            public boolean supportsParameter(Object parameter) {
                return !"Cipher".equals(getType()) || parameter instanceof Handle;
            }
        });
    }

    /** One alias: its spec and its JDK key material. */
    private static final class Entry {
        final KeyGenParameterSpec spec;
        final SecretKey secretKey;
        final KeyPair keyPair;
        final Certificate certificate;
        final Date created = new Date();

        Entry(KeyGenParameterSpec spec, SecretKey secretKey, KeyPair keyPair) {
            this.spec = spec;
            this.secretKey = secretKey;
            this.keyPair = keyPair;
            this.certificate = keyPair == null ? null : new PublicKeyCertificate(keyPair.getPublic());
        }
    }

    /** What getKey hands out: a reference to the entry, with no key bytes. */
    private static class Handle implements Key {
        final Entry entry;

        Handle(Entry entry) {
            this.entry = entry;
        }

        @Override
        public String getAlgorithm() {
            return entry.secretKey != null ? KeyProperties.KEY_ALGORITHM_AES : KeyProperties.KEY_ALGORITHM_RSA;
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    private static final class SecretHandle extends Handle implements SecretKey {
        SecretHandle(Entry entry) {
            super(entry);
        }
    }

    private static final class PrivateHandle extends Handle implements PrivateKey {
        PrivateHandle(Entry entry) {
            super(entry);
        }
    }

    /** The self-signed certificate the Keystore keeps beside a key pair, reduced to its public key. */
    private static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        /**
         * Gives the public key's encoding here, not the DER-encoded X.509 certificate that the
         * Android Keystore's self-signed certificate returns.
         */
        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        /**
         * Accepts any key without checking a signature, unlike a real X.509 certificate, whose
         * verify throws when the signature does not match.
         */
        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public String toString() {
            return "Keystore certificate for " + publicKey.getAlgorithm() + " key";
        }
    }

    private final class Store extends KeyStoreSpi {
        /**
         * Ignores its arguments in this stub, while the Android Keystore throws
         * IllegalArgumentException when given a non-null stream.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = entries.get(alias);
            if (entry == null) {
                return null;
            }
            return entry.secretKey != null ? new SecretHandle(entry) : new PrivateHandle(entry);
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.certificate;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = entries.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        /**
         * Refuses every import in this stub, unlike the Android Keystore, which stores a supplied
         * key under the alias when given KeyProtection parameters.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made with KeyGenParameterSpec here");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made with KeyGenParameterSpec here");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are made with KeyGenParameterSpec here");
        }

        /**
         * Always null here, while the Android Keystore returns the alias whose stored certificate
         * matches.
         */
        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the Keystore is not stored to a stream");
        }
    }

    private static KeyGenParameterSpec requireSpec(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Android Keystore keys need a KeyGenParameterSpec");
        }
        KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
        // Fails already at init in this stub, while the Android Keystore accepts the spec and
        // throws StrongBoxUnavailableException from key generation.
        if (spec.isStrongBoxBacked()) {
            throw new StrongBoxUnavailableException("This device has no StrongBox");
        }
        return spec;
    }

    private final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = requireSpec(params);
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("Android Keystore keys need a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("Android Keystore keys need a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                Entry entry = new Entry(spec, generator.generateKey(), null);
                entries.put(spec.getKeystoreAlias(), entry);
                return new SecretHandle(entry);
            } catch (Exception e) {
                throw new IllegalStateException("key generation failed", e);
            }
        }
    }

    private final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = requireSpec(params);
        }

        @Override
        public void initialize(int keySize, SecureRandom random) {
            throw new IllegalStateException("Android Keystore keys need a KeyGenParameterSpec");
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                Entry entry = new Entry(spec, null, generator.generateKeyPair());
                entries.put(spec.getKeystoreAlias(), entry);
                return new KeyPair(entry.keyPair.getPublic(), new PrivateHandle(entry));
            } catch (Exception e) {
                throw new IllegalStateException("key generation failed", e);
            }
        }
    }

    /**
     * AES-GCM with a Keystore AES key, or RSA-OAEP decryption with a Keystore RSA private key
     * (public-key encryption happens outside the Keystore, with the certificate's public key).
     */
    private final class KeystoreCipher extends CipherSpi {
        private final boolean rsa;
        private Cipher jdk;
        private Entry entry;
        private byte[] iv;
        volatile boolean authorized;

        KeystoreCipher(boolean rsa) {
            this.rsa = rsa;
        }

        @Override
        protected void engineSetMode(String mode) throws java.security.NoSuchAlgorithmException {
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e.getMessage(), e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            try {
                AlgorithmParameterSpec spec = null;
                if (params != null) {
                    spec = rsa ? params.getParameterSpec(OAEPParameterSpec.class)
                            : params.getParameterSpec(GCMParameterSpec.class);
                }
                engineInit(opmode, key, spec, random);
            } catch (java.security.spec.InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            boolean encrypt = opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE;
            if (!(key instanceof Handle) || (rsa != key instanceof PrivateHandle)) {
                throw new InvalidKeyException("Not an Android Keystore key for this cipher");
            }
            entry = ((Handle) key).entry;
            KeyGenParameterSpec spec = entry.spec;
            int purpose = encrypt ? KeyProperties.PURPOSE_ENCRYPT : KeyProperties.PURPOSE_DECRYPT;
            if ((spec.getPurposes() & purpose) == 0 || (rsa && encrypt)) {
                throw new InvalidKeyException("Key not authorized for this purpose");
            }
            try {
                if (rsa) {
                    OAEPParameterSpec oaep = params == null
                            ? new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1,
                                    javax.crypto.spec.PSource.PSpecified.DEFAULT)
                            : (OAEPParameterSpec) params;
                    String mgf1 = ((MGF1ParameterSpec) oaep.getMGFParameters()).getDigestAlgorithm();
                    Set<String> mgf1Allowed = spec.isMgf1DigestsSpecified()
                            ? spec.getMgf1Digests() : Collections.singleton(KeyProperties.DIGEST_SHA1);
                    if (!Arrays.asList(spec.getEncryptionPaddings()).contains(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                            || !Arrays.asList(spec.getDigests()).contains(oaep.getDigestAlgorithm())
                            || !mgf1Allowed.contains(mgf1)) {
                        throw new InvalidKeyException("Incompatible padding, digest or MGF1 digest");
                    }
                    jdk = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE");
                    jdk.init(opmode, entry.keyPair.getPrivate(), oaep);
                } else {
                    if (!Arrays.asList(spec.getBlockModes()).contains(KeyProperties.BLOCK_MODE_GCM)
                            || !Arrays.asList(spec.getEncryptionPaddings()).contains(KeyProperties.ENCRYPTION_PADDING_NONE)) {
                        throw new InvalidKeyException("Incompatible block mode or padding");
                    }
                    if (encrypt && params != null && spec.isRandomizedEncryptionRequired()) {
                        throw new InvalidAlgorithmParameterException("Caller-provided IV not permitted");
                    }
                    if (!encrypt && !(params instanceof GCMParameterSpec)) {
                        throw new InvalidAlgorithmParameterException("GCM decryption needs a GCMParameterSpec");
                    }
                    GCMParameterSpec gcm = params != null ? (GCMParameterSpec) params
                            : new GCMParameterSpec(128, newIv());
                    iv = gcm.getIV();
                    jdk = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
                    jdk.init(opmode, new SecretKeySpec(entry.secretKey.getEncoded(), "AES"), gcm);
                }
            } catch (java.security.GeneralSecurityException e) {
                if (e instanceof InvalidKeyException) {
                    throw (InvalidKeyException) e;
                }
                if (e instanceof InvalidAlgorithmParameterException) {
                    throw (InvalidAlgorithmParameterException) e;
                }
                throw new InvalidKeyException(e);
            }
            authorized = !spec.isUserAuthenticationRequired();
            if (!authorized) {
                awaitingAuthentication.add(this);
            }
        }

        private byte[] newIv() {
            byte[] value = new byte[12];
            new SecureRandom().nextBytes(value);
            return value;
        }

        private void checkAuthorized() throws IllegalBlockSizeException {
            if (!authorized) {
                IllegalBlockSizeException error = new IllegalBlockSizeException("Key user not authenticated");
                error.initCause(new UserNotAuthenticatedException("User not authenticated"));
                throw error;
            }
        }

        @Override
        protected void engineUpdateAAD(byte[] src, int offset, int len) {
            jdk.updateAAD(src, offset, len);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return jdk.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return jdk.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, javax.crypto.BadPaddingException {
            checkAuthorized();
            return jdk.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, javax.crypto.BadPaddingException {
            checkAuthorized();
            return jdk.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected int engineGetBlockSize() {
            return rsa ? 0 : 16;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return jdk.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return iv == null ? null : iv.clone();
        }

        /**
         * Always null in this stub, unlike the Android Keystore's AES-GCM cipher, which returns
         * GCM parameters holding the IV once it is initialized.
         */
        @Override
        protected AlgorithmParameters engineGetParameters() {
            return null;
        }
    }
}
