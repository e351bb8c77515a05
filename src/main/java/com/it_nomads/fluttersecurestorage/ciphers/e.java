package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.crypto.StorageCipher;

import java.util.Map;

/**
 * Chooses the secure storage's ciphers: the algorithms its values were stored with (a: key cipher,
 * b: storage cipher, as the store records them) and the ones asked for now by the options (c, d).
 */
public final class e {
    private static final String KEY_ALGORITHM = "FlutterSecureSAlgorithmKey";
    private static final String STORAGE_ALGORITHM = "FlutterSecureSAlgorithmStorage";

    public final KeyCipherAlgorithm a;
    public final StorageCipherAlgorithm b;
    public final KeyCipherAlgorithm c;
    public final StorageCipherAlgorithm d;

    public e(SharedPreferences source, Map<String, Object> options) {
        a = KeyCipherAlgorithm.valueOf(source.getString(KEY_ALGORITHM, KeyCipherAlgorithm.RSA_ECB_PKCS1Padding.name()));
        b = StorageCipherAlgorithm.valueOf(source.getString(STORAGE_ALGORITHM, StorageCipherAlgorithm.AES_CBC_PKCS7Padding.name()));
        KeyCipherAlgorithm key = KeyCipherAlgorithm.valueOf(option(options, "keyCipherAlgorithm", KeyCipherAlgorithm.RSA_ECB_PKCS1Padding.name()));
        c = key.minVersionCode <= Build.VERSION.SDK_INT ? key : KeyCipherAlgorithm.RSA_ECB_PKCS1Padding;
        StorageCipherAlgorithm storage = StorageCipherAlgorithm.valueOf(option(options, "storageCipherAlgorithm", StorageCipherAlgorithm.AES_CBC_PKCS7Padding.name()));
        d = storage.minVersionCode <= Build.VERSION.SDK_INT ? storage : StorageCipherAlgorithm.AES_CBC_PKCS7Padding;
    }

    private static String option(Map<String, Object> options, String name, String fallback) {
        Object value = options == null ? null : options.get(name);
        return value == null ? fallback : value.toString();
    }

    /** Whether the stored values were written with other algorithms than those asked for now. */
    public boolean requiresReEncryption() {
        return a != c || b != d;
    }

    public StorageCipher savedStorageCipher(Context context) throws Exception {
        return b.storageCipher.b(context, a.keyCipher.d(context));
    }

    public StorageCipher currentStorageCipher(Context context) throws Exception {
        return d.storageCipher.b(context, c.keyCipher.d(context));
    }

    public void storeCurrentAlgorithms(SharedPreferences.Editor editor) {
        editor.putString(KEY_ALGORITHM, c.name());
        editor.putString(STORAGE_ALGORITHM, d.name());
    }
}
