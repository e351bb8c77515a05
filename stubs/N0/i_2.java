package N0;

/** Stand-in for the media player engine's colour info: it maps no ISO code, so every answer is -1 (unset). */
public final class i_2 {
    private i_2() {
    }

    public static int g(int isoTransferCharacteristics) {
        return -1;
    }

    public static int f(int isoColorPrimaries) {
        return -1;
    }
}
