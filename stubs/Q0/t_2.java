package Q0;

import java.nio.charset.Charset;

/** Stand-in for the media player engine's parsable byte array: big-endian reads from a position. */
public final class t_2 {
    public final byte[] data;
    public int position;

    public t_2(byte[] data) {
        this.data = data;
    }

    /** Reads a big-endian int. */
    public int m() {
        int v = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        return v;
    }

    /** Reads length bytes as text in charset. */
    public String x(int length, Charset charset) {
        String s = new String(data, position, length, charset);
        position += length;
        return s;
    }

    /** Copies length bytes into buffer at offset. */
    public void k(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
