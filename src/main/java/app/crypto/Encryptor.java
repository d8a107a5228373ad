/*
 * Encrypts short strings with AES-GCM under a named key and reads them back. init must run for a
 * new alias before encrypt or decrypt, because key() throws a KeyStoreException when the store has
 * no secret key under that alias. encrypt puts the cipher's IV in front of its output, and decrypt
 * splits it off again by the fixed 12-byte IV_LENGTH. keyStore, protection and init all choose
 * between the platform store and the shared in-memory store by the same provider check, so they
 * always work on the same store.
 */
package app.crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts short strings with an AES key that the Android key store keeps under an alias. init
 * creates the key when the alias has none; decrypt needs only the alias. Where the platform has no
 * Android key store (the JVM host), the key is kept in a key store held in memory for the process.
 */
public class Encryptor {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    /**
     * keyStore creates this on first use, and every Encryptor in the process shares it. Nothing
     * here writes it out, so keys made on the host last only as long as the process.
     */
    private static KeyStore memoryKeyStore;

    private final String alias;

    public Encryptor(String alias) {
        this.alias = alias;
    }

    public void init(Context context) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, NoSuchProviderException,
            InvalidAlgorithmParameterException {
        KeyStore keyStore = keyStore();
        // An existing key is left as it is, so init can run on every start without replacing the
        // key that earlier cipher text needs.
        if (keyStore.containsAlias(alias)) {
            return;
        }
        if (hasAndroidKeyStore()) {
            // Generating through the AndroidKeyStore provider stores the key under the alias
            // inside the platform store, so no setEntry call is needed on this path.
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            // The in-memory store needs the key put in explicitly, with the same blank-password
            // protection that key() later reads it with.
            keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(generator.generateKey()), protection());
        }
    }

    /**
     * Returns Base64 of the random IV followed by the cipher text.
     */
    public String encrypt(String plainText) throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException, UnrecoverableEntryException, SignatureException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the cipher picks a fresh random one on each call; getIV below
            // reads it back.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] iv = cipher.getIV();
            // The output is the IV followed by the cipher text with its 16-byte GCM tag. For
            // example, 5 UTF-8 bytes with a 12-byte IV give 12 + 5 + 16 = 33 bytes before Base64.
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array(), Base64.NO_WRAP);
        } catch (KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException e) {
            // These are also subclasses of GeneralSecurityException, so without this clause the
            // catch below would wrap them. Here they pass through unchanged.
            throw e;
        } catch (GeneralSecurityException e) {
            // The cipher's own failures (key, padding, block size) are reported as a SignatureException.
            throw new SignatureException("encryption failed", e);
        }
    }

    public String decrypt(String encryptedText) throws GeneralSecurityException, IOException {
        byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 12 bytes of data are the IV, and the tag length of 128 bits must match the one
        // used on encrypt. A wrong key or changed data makes doFinal throw AEADBadTagException.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
        // Only the bytes after the IV are decrypted. For the 33-byte example that is offset 12 and
        // length 21, which gives back the 5 bytes.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private SecretKey key() throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException, UnrecoverableEntryException {
        KeyStore.Entry entry = keyStore().getEntry(alias, protection());
        // A missing alias gives a null entry, which also fails this instanceof check, so both
        // cases throw the same KeyStoreException.
        if (!(entry instanceof KeyStore.SecretKeyEntry)) {
            throw new KeyStoreException("no key under " + alias);
        }
        return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    }

    /**
     * The Android key store takes no protection; the in-memory store needs a (blank) password.
     */
    private static KeyStore.ProtectionParameter protection() {
        return hasAndroidKeyStore() ? null : new KeyStore.PasswordProtection(new char[0]);
    }

    private static boolean hasAndroidKeyStore() {
        return Security.getProvider(ANDROID_KEY_STORE) != null;
    }

    /**
     * synchronized so that two threads cannot each create memoryKeyStore. On the platform path,
     * each call returns a new instance that has just been loaded.
     */
    private static synchronized KeyStore keyStore() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException {
        if (hasAndroidKeyStore()) {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android key store instance must be loaded before any use; load(null) opens the
            // platform store and reads no stream.
            keyStore.load(null);
            return keyStore;
        }
        if (memoryKeyStore == null) {
            memoryKeyStore = KeyStore.getInstance("PKCS12");
            // Loading with a null stream and a null password creates an empty PKCS12 store.
            memoryKeyStore.load(null, null);
        }
        return memoryKeyStore;
    }
}
