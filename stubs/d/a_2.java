package d;

/** Stand-in for the media player engine's assertions. */
public final class a_2 {
    private a_2() {
    }

    public static void z(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
