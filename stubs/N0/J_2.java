package N0;

import java.io.IOException;

/** Stand-in for the media player engine's parser exception (see K1.f_2). */
public class J_2 extends IOException {
    public J_2(String message, Throwable cause) {
        super(message, cause);
    }

    /** A malformed container. */
    public static J_2 a(Throwable cause, String message) {
        return new J_2(message, cause);
    }
}
