package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import androidx.camera.core.impl.m0_2;

/** Makes a key cipher. */
public interface f_2 {
    m0_2 d(Context context) throws Exception;
}
