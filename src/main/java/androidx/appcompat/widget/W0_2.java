package androidx.appcompat.widget;

/**
 * A value tuple. The web loader hands its outcome to its callback in one: a (CompletionResult), b (CaptureMode),
 * c (the page's id), d (the CPR value), e_2 (the BMP values), f (the BMP count), g (the BMP flag).
 */
public final class W0_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e_2;
    public final Object f;
    public final Object g;

    public W0_2(Object a, Object b, Object c, Object d, Object e_2, Object f, Object g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e_2 = e_2;
        this.f = f;
        this.g = g;
    }

    /** As a camera factory (e_2 the camera ids, f the cameras by id): the camera of an id. */
    public Object a(String id) {
        return ((java.util.Map<?, ?>) f).get(id);
    }
}
