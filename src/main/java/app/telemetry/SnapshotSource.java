/*
 * Abstract base holding a timestamp that is 0 unless given. Subclasses produce an EventProto
 * snapshot.
 */
package app.telemetry;

import app.direction.EventProto;

public abstract class SnapshotSource {
    public long timestamp;

    public SnapshotSource() {
    }

    public SnapshotSource(long timestamp) {
        this.timestamp = timestamp;
    }

    public abstract EventProto createSnapshot();
}
