/*
 * Declares a subclass of d_2 with no members of its own and one eagerly created shared instance.
 */
package com.lansano.otpublishers.headless.gcm.firebase;

import com.bumptech.glide.d_2;

public final class GcmMessageHandler extends d_2 {

    public static final GcmMessageHandler instance = new GcmMessageHandler();

}
