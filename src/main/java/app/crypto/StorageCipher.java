package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.camera.core.impl.m0_2;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

/**
 * The secure storage's value cipher, AES-CBC with PKCS7 padding: a value is sealed as a random IV followed
 * by its ciphertext. Its AES key is made once and kept wrapped by the key cipher in the app's preferences.
 */
public class StorageCipher {
    private static final String KEY_PREFERENCES = "FlutterSecureKeyStorage";

    private final Key secretKey;

    public StorageCipher(Context context, m0_2 keyCipher) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String wrapped = preferences.getString(keyName(), null);
        if (wrapped != null) {
            secretKey = keyCipher.unwrap(Base64.decode(wrapped, Base64.DEFAULT), "AES");
            return;
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(keySize());
        secretKey = generator.generateKey();
        preferences.edit().putString(keyName(), Base64.encodeToString(keyCipher.wrap(secretKey), Base64.DEFAULT)).apply();
    }

    protected String keyName() {
        return "AESKey";
    }

    protected int keySize() {
        return 128;
    }

    protected int ivSize() {
        return 16;
    }

    protected String transformation() {
        return "AES/CBC/PKCS7Padding";
    }

    protected AlgorithmParameterSpec parameters(byte[] iv) {
        return new IvParameterSpec(iv);
    }

    public byte[] encrypt(byte[] input) throws Exception {
        byte[] iv = RandomBytes.generate(ivSize());
        Cipher cipher = Cipher.getInstance(transformation());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameters(iv));
        byte[] sealed = cipher.doFinal(input);
        byte[] output = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, output, 0, iv.length);
        System.arraycopy(sealed, 0, output, iv.length, sealed.length);
        return output;
    }

    public byte[] decrypt(byte[] input) throws Exception {
        byte[] iv = new byte[ivSize()];
        System.arraycopy(input, 0, iv, 0, iv.length);
        Cipher cipher = Cipher.getInstance(transformation());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, parameters(iv));
        return cipher.doFinal(input, iv.length, input.length - iv.length);
    }
}
