package com.it_nomads.fluttersecurestorage.ciphers;

import app.bridge.ChannelHandler;

/** The storage ciphers, each with the lowest API level that has it. */
public enum StorageCipherAlgorithm {
    AES_CBC_PKCS7Padding(new ChannelHandler(21), 1),
    AES_GCM_NoPadding(new ChannelHandler(22), 23);

    public final b_2 storageCipher;
    public final int minVersionCode;

    StorageCipherAlgorithm(b_2 storageCipher, int minVersionCode) {
        this.storageCipher = storageCipher;
        this.minVersionCode = minVersionCode;
    }
}
