package com.lansano.otpublishers.headless.UI.TVUI.datautils;

/** Seven values handed on together, read by position (a to g). */
public final class d_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    public d_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
