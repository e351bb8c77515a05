package s1;

/** Stand-in for the media player engine's FLAC stream metadata: the sample rate and total samples. */
public final class t_2 {
    public final int sampleRate;
    public final long totalSamples;

    public t_2(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
