/*
 * Wraps the platform AndroidKeyStore to create, look up and use AES-256 GCM keys stored under
 * aliases that KeyNames derives from key ids. generateKeyIfAbsent builds a fresh wrapper, then
 * checks hasKey and calls generateAesKey inside the class-wide LOCK, so concurrent calls through
 * it cannot both generate one key. getAead and hasKey synchronize on the instance and share the
 * keyStore field, which hasKey may replace when it reloads the keystore. getAead runs an
 * encrypt-decrypt round trip before returning the cipher.
 */
package app.keystore;

import app.crypto.KeyNames;
import app.crypto.RandomBytes;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

public final class AndroidKeystoreWrapper {
    /**
     * A class-wide monitor, because each generateKeyIfAbsent call makes its own wrapper and
     * instance locks would not serialize those calls.
     */
    public static final Object LOCK = new Object();
    /**
     * Not final because hasKey swaps in a newly loaded keystore after a failed lookup.
     */
    public KeyStore keyStore;

    public AndroidKeystoreWrapper() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The platform keystore takes no stream or password, but it must be loaded before any
            // alias lookup.
            keyStore.load(null);
        } catch (GeneralSecurityException | IOException e) {
            // Any loading failure surfaces as an unchecked IllegalStateException rather than as
            // one of the declared checked exceptions.
            throw new IllegalStateException(e);
        }

        this.keyStore = keyStore;
    }

    /**
     * Generates a new key int the keystore with the given key URI if not present.
     *
     * @return true if a key was generated, false if a key already existed.
     * @throws GeneralSecurityException
     */
    public static boolean generateKeyIfAbsent(String keyId) throws GeneralSecurityException {

        AndroidKeystoreWrapper keyStore;
        try {
            keyStore = new AndroidKeystoreWrapper();
        } catch (IOException e) {
            // The constructor already wraps keystore failures, so this is not expected.
            throw new IllegalStateException(e);
        }
        synchronized(LOCK) {

            // The check and the generation both run under LOCK, so no other caller of this method
            // can create the alias in between.
            if (keyStore.hasKey(keyId)) {
                return false;
            } else {
                generateAesKey(keyId);
                return true;
            }
        }
    }

    /**
     * Generates a GCM key.
     */
    public static void generateAesKey(String keyId)
            throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        // Uses the same alias mapping as hasKey and getAead, so a key generated for an id is the
        // one they later find.
        String keyAlias = KeyNames.toAlias(keyId);
        KeyGenerator keyGenerator;
        keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore");

        // Limits the key to encrypt and decrypt, 256 bits, GCM with no padding. The generated key
        // stays in the keystore under the alias, and the returned object is not needed.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());


        keyGenerator.generateKey();

    }

    public final synchronized AndroidKeystoreAesGcm getAead(String keyId) throws GeneralSecurityException {

        String keyAlias = KeyNames.toAlias(keyId);
        // The cipher works by alias against this instance's keyStore, so it reflects any reload
        // that hasKey has made.
        AndroidKeystoreAesGcm aead = new AndroidKeystoreAesGcm(keyAlias, keyStore);

        // Check that encryption/decryption of a non-empty message with empty aad
        // returns the original message.
        byte[] message = RandomBytes.generate(10);
        byte[] aad = new byte[0];
        byte[] ciphertext = aead.encrypt(message, aad);
        byte[] decrypted = aead.decrypt(ciphertext, aad);
        if (!Arrays.equals(message, decrypted)) {
            throw new KeyStoreException("cannot use Android Keystore: encryption/decryption of "
                    + "non-empty message and empty aad returns an incorrect result");
        }

        return aead;
    }


    public final synchronized boolean hasKey(String keyId) throws GeneralSecurityException {
        String keyAlias = KeyNames.toAlias(keyId);
        try {
            // A NullPointerException here is taken as a sign that the keystore is temporarily
            // unavailable, not as a missing key.
            return keyStore.containsAlias(keyAlias);
        } catch (NullPointerException e) {
            Log.w("c", "Keystore is temporarily unavailable, wait, reinitialize "
                    + "Keystore and try again.");
            try {
                // Wait a short random time before retrying.
                int sleep = (int) (Math.random() * 40);
                // An interruption only cuts the wait short. The retry still happens exactly once,
                // and a second NullPointerException from it reaches the caller.
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException ignored) {
                    //нет действия
                }
                // Reinitialize KeyStore after waiting.
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (IOException e1) {
                // An IOException from reloading is wrapped so that the method throws only the
                // GeneralSecurityException it declares.
                throw new GeneralSecurityException(e1);
            }
            // Try again.
            return keyStore.containsAlias(keyAlias);
        }
    }

}
