package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context
import android.security.keystore.KeyProperties
import androidx.camera.core.impl.m0_2

/** The secure storage's key cipher with RSA OAEP (SHA-256) padding, under a key pair of its own. */
class c_2(context: Context, kind: Int) : m0_2(context, kind) {
    override val keyAlias: String
        get() = super.keyAlias + "_OAEP"

    override fun transformation(): String = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

    override fun encryptionPadding(): String = KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
}
