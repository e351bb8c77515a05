package com.lansano.otpublishers.headless.Internal.Helper;

/** What a consent-log request carries: its request information (b), purposes (c) and identifier (d_3). */
public final class i_2 {
    public Object b;
    public Object c;
    public Object d_3;
}
