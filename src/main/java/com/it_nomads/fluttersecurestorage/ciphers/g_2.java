package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import androidx.camera.core.impl.m0_2;

import app.crypto.StorageCipher;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;

/** The secure storage's value cipher with AES-GCM: a 12-byte IV, a 128-bit tag, a 256-bit key of its own. */
public final class g_2 extends StorageCipher {
    public g_2(Context context, m0_2 keyCipher) throws Exception {
        super(context, keyCipher);
    }

    @Override
    protected String keyName() {
        return "AESGCMKey";
    }

    @Override
    protected int keySize() {
        return 256;
    }

    @Override
    protected int ivSize() {
        return 12;
    }

    @Override
    protected String transformation() {
        return "AES/GCM/NoPadding";
    }

    @Override
    protected AlgorithmParameterSpec parameters(byte[] iv) {
        return new GCMParameterSpec(128, iv);
    }
}
