package app.selvovio;

import util.ArrayMath;

import seek.SeekPoint;
import seek.SeekPoints;

/**
 * Derives seek points by interpolating a 100-entry table of byte positions scaled to 256.
 */
public final class XingSelvoVio implements SelvoVio {

    public final long dataStart;
    public final int headerSize;
    public final long durationUs;
    public final int frameSize;
    public final long dataSize;
    public final long[] xingTable;
    public final long dataEnd;

    /**
     * @param dataStart  The byte position where the data starts.
     * @param headerSize The number of bytes before the first seekable position.
     * @param durationUs The duration of the stream in microseconds.
     * @param frameSize  The value returned by {@link #getSegmentSize()}.
     * @param dataSize   The size of the data in bytes, or -1 if unknown.
     * @param xingTable  The seek table, or null if not available.
     */
    public XingSelvoVio(long dataStart, int headerSize, long durationUs, int frameSize, long dataSize, long[] xingTable) {
        this.dataStart = dataStart;
        this.headerSize = headerSize;
        this.durationUs = durationUs;
        this.frameSize = frameSize;
        this.dataSize = dataSize;
        this.xingTable = xingTable;
        // An unknown size (-1) keeps dataEnd at -1. For example, dataStart 1000 and dataSize 50000
        // give dataEnd 51000.
        dataEnd = dataSize != -1 ? (dataStart + dataSize) : -1;
    }

    @Override
    public boolean isSeekable() {
        return xingTable != null;
    }

    @Override
    public long getTimeUs(long position) {
        long offset = position - dataStart;
        // Without a table, or for positions at or before the header end, the time is 0.
        if (!isSeekable() || offset <= headerSize) {
            return 0;
        }

        xingTable.getClass();
        // Scales the offset onto the table's 0 to 256 range: offset 25000 of dataSize 100000 gives
        // fx 64.
        double fx = offset * 256d / dataSize;

        int idx = ArrayMath.binarySearchFloor(xingTable, (long) fx, true);
        long fy = idx * durationUs / 100; // y1

        long a = xingTable[idx]; // x1
        int b = idx + 1;
        long c = durationUs * b / 100; // y2

        // Past index 99 there is no next entry, so the end of the scale, 256, is used. If a equals
        // e, the fraction is 0 rather than a division by zero.
        long e = idx == 99 ? 256 : xingTable[b]; // x2

        // Linear interpolation between the table entries around fx.
        long result = Math.round((a == e ? 0d : (fx - a) / (e - a)) * (c - fy)) + fy;

        return result;
    }

    @Override
    public long getDataEnd() {
        return dataEnd;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {

        if (!isSeekable()) {
            SeekPoint seekPoint = new SeekPoint(0, dataStart + headerSize);
            return new SeekPoints(seekPoint, seekPoint);
        }

        long fx = ArrayMath.constrainValue(timeUs, 0, durationUs);

        // Percent of the duration, e.g. 30 s of 120 s gives 25.0.
        final double percent = fx * 100d / durationUs;

        // Interpolate the table at the given percentage.
        double fy = 0;
        if (percent <= 0.0d) {
            fy = 0;
        } else if (percent >= 100d) {
            fy = 256d;
        } else {
            int idx = (int) percent;

            xingTable.getClass();

            fy = xingTable[idx];
            double y2 = idx == 99 ? 256d : xingTable[idx + 1];
            // The fractional part blends toward the next entry: percent 25.5 with entries 60 and
            // 64 gives 62.
            fy += (y2 - fy) * (percent - idx);

        }

        double pa = fy / 256d;

        long offset = Math.round(pa * dataSize);

        // Keeps the seek past the header and inside the data.
        offset = ArrayMath.constrainValue(offset, headerSize, this.dataSize - 1);

        // The time is the clamped request, and the same point is returned twice.
        SeekPoint seekPoint = new SeekPoint(fx, dataStart + offset);
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public int getSegmentSize() {
        return frameSize;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
