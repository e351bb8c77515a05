package app.selvovio;

import seek.SeekPoints;

/** A seek map of a stream: time of a byte position, the points around a time, and the stream's extent. */
public interface SelvoVio {
    long getTimeUs(long position);

    long getDataEnd();

    boolean isSeekable();

    SeekPoints getSeekPoints(long timeUs);

    int getSegmentSize();

    long getDurationUs();
}
