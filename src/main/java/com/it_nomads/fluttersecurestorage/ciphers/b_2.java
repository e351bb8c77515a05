package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import androidx.camera.core.impl.m0_2;

import app.crypto.StorageCipher;

/** Makes a storage cipher whose key the key cipher protects. */
public interface b_2 {
    StorageCipher b(Context context, m0_2 keyCipher) throws Exception;
}
