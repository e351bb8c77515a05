package com.it_nomads.fluttersecurestorage.ciphers;

import app.bridge.ChannelHandler;

/** The key ciphers, each with the lowest API level that has it. */
public enum KeyCipherAlgorithm {
    RSA_ECB_PKCS1Padding(new ChannelHandler(19), 1),
    RSA_ECB_OAEPwithSHA_256andMGF1Padding(new ChannelHandler(20), 23);

    public final f_2 keyCipher;
    public final int minVersionCode;

    KeyCipherAlgorithm(f_2 keyCipher, int minVersionCode) {
        this.keyCipher = keyCipher;
        this.minVersionCode = minVersionCode;
    }
}
