// Stand-in for Firebase Cloud Messaging: a messaging client event as its metrics transport sends it.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    private final byte[] encoded;

    public MessagingClientEventExtension(byte[] encoded) {
        this.encoded = encoded;
    }

    public byte[] toByteArray() {
        return encoded.clone();
    }
}
