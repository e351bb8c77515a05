package app.selvovio;

import util.ArrayMath;

import seek.SeekPoint;
import seek.SeekPoints;

/**
 * A {@link SelvoVio} backed by parallel tables of times and byte positions.
 */
public final class TableSelvoVio implements SelvoVio {

    /**
     * timesUs and positions are parallel: entry i of one pairs with entry i of the other. Both
     * must be sorted ascending for the binary searches below.
     */
    public final long[] timesUs;
    public final long[] positions;
    public final long durationUs;
    public final long dataEnd;
    public final int segmentSize;

    /**
     * @param timesUs The time of each table entry, in microseconds.
     * @param positions The byte positions corresponding to {@code timesUs}.
     * @param durationUs The total duration in microseconds.
     * @param dataEnd The byte offset of the end in the stream.
     */
    public TableSelvoVio(
            long[] timesUs, long[] positions, long durationUs, long dataStart, long dataEnd, int segmentSize) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataEnd = dataEnd;
        this.segmentSize = segmentSize;
    }

    @Override
    public long getTimeUs(long position) {
        // A floor search over positions, so a position maps to the time of its table entry.
        int index = ArrayMath.binarySearchFloor(positions, position, true);
        return timesUs[index];
    }

    @Override
    public long getDataEnd() {
        return dataEnd;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int index = ArrayMath.binarySearchFloor(timesUs, timeUs, true);
        SeekPoint seekPoint = new SeekPoint(timesUs[index], positions[index]);
        // A single point is enough when the floor entry is at or after the requested time, or is
        // the last entry with nothing later to pair with.
        if (timesUs[index] >= timeUs || index == timesUs.length - 1) {
            return new SeekPoints(seekPoint, seekPoint);
        } else {
            // Otherwise the time lies between entries index and index + 1, and both are returned
            // as the bracketing pair.
            SeekPoint secondSeekPoint = new SeekPoint(timesUs[index + 1], positions[index + 1]);
            return new SeekPoints(seekPoint, secondSeekPoint);
        }
    }

    @Override
    public int getSegmentSize() {
        return segmentSize;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
