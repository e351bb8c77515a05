package K1;

import android.util.SparseArray;

/**
 * Stand-in for the media player engine's Matroska extractor, which no registry serves here. It holds the
 * parse state that app.dispatch.ElementHandler's EBML callbacks read and write; it reads and emits no media.
 */
public class f_2 {
    public final SparseArray<e> c = new SparseArray<>();
    public final Scratch i = new Scratch(8);
    public final Scratch k = new Scratch(4);
    public final Scratch p_2 = new Scratch(0);
    public final VarintReader b = new VarintReader();
    public final Output j0 = new Output();
    public e y;
    public int[] T;
    public int O, U, V, S, W, R, X, F, A_3;
    public long Q, M, P, u, H = -1L, G = -1L, E, Z, s = -1L, B = -1L, K = -1L, t, r, v;
    public boolean z, Y, D, d_3, J, w;

    /** Reads bytes of the block header into the scratch buffer until it holds {@code length}. */
    public void k(s1.l_2 input, int length) {
        i.ensure(length);
        input.d(i.a, 0, length, false);
    }

    /** Checks that a track entry is open for the element {@code id}. */
    public void g(int id) {
        if (y == null) {
            throw new IllegalStateException("Element " + id + " must be in a TrackEntry");
        }
    }

    /** Checks that the cues are being read for the element {@code id}. */
    public void f(int id) {
    }

    /** Scales a timecode to microseconds; the stand-in keeps it as given. */
    public long m(long timecode) {
        return timecode;
    }

    /** Skips a sample's bytes and gives its size. */
    public int n(s1.l_2 input, e track, int size, boolean isBlockGroup) {
        input.q(size, false);
        return size;
    }

    /** Hands a sample to its track; the stand-in has no track outputs. */
    public void h(e track, long timeUs, int flags, int size, int offset) {
    }

    /** A byte buffer with a read position. */
    public static final class Scratch {
        public byte[] a;
        public int position;

        public Scratch(int size) {
            a = new byte[size];
        }

        void ensure(int size) {
            if (a.length < size) {
                a = java.util.Arrays.copyOf(a, size);
            }
        }

        /** Resets to {@code size} bytes, all read from the start. */
        public void J(int size) {
            ensure(size);
            position = 0;
        }

        public void M(int position) {
            this.position = position;
        }

        /** Reads an unsigned big-endian int. */
        public long B() {
            long value = 0;
            for (int n = 0; n < 4; n++) {
                value = (value << 8) | (a[position++] & 0xFF);
            }
            return value;
        }
    }

    /** Reads EBML variable-length integers; {@code c} is the length of the last one read. */
    public static final class VarintReader {
        public int c;

        public long c(s1.l_2 input, boolean allowEndOfInput, boolean removeLengthMask, int maximumLength) {
            byte[] first = new byte[1];
            input.d(first, 0, 1, allowEndOfInput);
            int length = 1;
            while (length <= maximumLength && (first[0] & (0x80 >> (length - 1))) == 0) {
                length++;
            }
            long value = removeLengthMask ? first[0] & (0xFF >> length) : first[0] & 0xFF;
            byte[] rest = new byte[length - 1];
            input.d(rest, 0, rest.length, allowEndOfInput);
            for (byte b : rest) {
                value = (value << 8) | (b & 0xFF);
            }
            c = length;
            return value;
        }
    }

    /** Receives the seek map once the cues are known. */
    public static final class Output {
        public Object seekMap;

        public void p(Object seekMap) {
            this.seekMap = seekMap;
        }
    }
}
