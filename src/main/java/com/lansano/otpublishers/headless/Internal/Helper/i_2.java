package com.lansano.otpublishers.headless.Internal.Helper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A holder of three values, by use: the consent log's request details (b, c, d_3); an AES key and IV
 * (c: IvParameterSpec, d_3: SecretKeySpec); an encryptor of API-error bodies (b: such a key holder,
 * c: the key's encryptor, d_3: the store whose configuration gives the key's version), whose r encrypts.
 */
public final class i_2 {
    public Object b;
    public Object c;
    public Object d_3;

    public i_2() {
    }

    /** A holder of a context (helpers.ContextHolder, in b), whose k asks what biometric authentication can do. */
    public i_2(Object b) {
        this.b = b;
    }

    /** Whether the device can authenticate with the given authenticators (0 = yes), as the biometric library answers. */
    public int k(int authenticators) {
        return androidx.biometric.BiometricManager.from(((helpers.ContextHolder) b).context).canAuthenticate(authenticators);
    }

    public i_2(Object b, Object c, Object d_3) {
        this.b = b;
        this.c = c;
        this.d_3 = d_3;
    }

    /** Encrypts data with the AES key and IV that b holds; null stays null. */
    public byte[] r(byte[] data) throws GeneralSecurityException {
        if (data == null) {
            return null;
        }
        i_2 key = (i_2) b;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) key.d_3, (IvParameterSpec) key.c);
        return cipher.doFinal(data);
    }
}
