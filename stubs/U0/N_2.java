package U0;

/** Stand-in for the media player engine's FLAC seek table: the sample number of each seek point. */
public final class N_2 {
    public final long[] b;

    public N_2(long[] pointSampleNumbers) {
        this.b = pointSampleNumbers;
    }
}
