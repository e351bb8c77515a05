package s1;

/** Stand-in for the media player engine's seek maps: one of a known duration, or one from FLAC metadata. */
public final class s_2 implements z_2 {
    private final long durationUs;

    public s_2(long durationUs) {
        this.durationUs = durationUs;
    }

    public s_2(t_2 metadata, long firstFrameOffset, int unused) {
        this.durationUs = metadata.sampleRate == 0 ? 0 : metadata.totalSamples * 1000000L / metadata.sampleRate;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
