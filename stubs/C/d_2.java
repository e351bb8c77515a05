package C;

import app.dispatch.ElementHandler;

/** Stand-in for the camera library's dynamic ranges of a device below API 33: standard range only. */
public final class d_2 {
    public static final ElementHandler a = new ElementHandler(new c_2(null), 3);

    private d_2() {
    }
}
