// Stand-in for the media library's seek point (not served here): a time and the byte position to read from.
package seek;

public final class SeekPoint {
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
