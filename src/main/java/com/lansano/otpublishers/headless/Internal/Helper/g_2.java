package com.lansano.otpublishers.headless.Internal.Helper;

/** Hears whether a vendor-list download completed. */
public interface g_2 {
    void onCompletion(boolean success);
}
