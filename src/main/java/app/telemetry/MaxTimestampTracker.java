package app.telemetry;

public final class MaxTimestampTracker implements EventObserver {
    public long maxTimestamp;

    @Override
    public final void reset() {
        this.maxTimestamp = 0L;
    }

    /**
     * Keeps the largest timestamp seen: events at 5, 9 and 3 leave 9.
     */
    @Override
    public final void onEvent(ProtoBase event) {
        long j = event.timestamp;
        if (j > this.maxTimestamp) {
            this.maxTimestamp = j;
        }
    }
}
