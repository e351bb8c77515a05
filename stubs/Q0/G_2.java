package Q0;

/** Stand-in for the media player engine's utilities: a floor search in a sorted array. */
public final class G_2 {
    private G_2() {
    }

    /** The index of the last element at or below value (or below it, not inclusive); 0 at least. */
    public static int f(long[] array, long value, boolean inclusive) {
        int index = -1;
        for (int n = 0; n < array.length; n++) {
            if (array[n] < value || (inclusive && array[n] == value)) {
                index = n;
            }
        }
        return Math.max(index, 0);
    }
}
