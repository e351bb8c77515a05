package N7;

import java.nio.ByteBuffer;

/** Stand-in for the Flutter engine's message helpers: rewinds a received message. */
public final class w_2 {
    private w_2() {
    }

    public static void c(ByteBuffer message) {
        if (message != null) {
            message.rewind();
        }
    }
}
