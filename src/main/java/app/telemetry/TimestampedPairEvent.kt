/*
 * Wraps two timestamps as an event whose snapshot is an EventProto carrying a TimestampPairProto.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.TimestampPairProto

internal class TimestampedPairEvent(
    timestamp: Long,
    private val timestamp3: Long
) : SnapshotSource(timestamp) {
    override fun createSnapshot(): EventProto {
        val proto = EventProto.newBuilder()
        val eventProtoDto = TimestampPairProto.newBuilder()
        eventProtoDto.setFirstTimestamp(timestamp)
        // The inherited timestamp fills the first slot and timestamp3 the second.
        eventProtoDto.setSecondTimestamp(this.timestamp3)
        val event = eventProtoDto.build()
        proto.setTimestampPair(event)
        return proto.build()
    }

    /**
     * Builds a fresh proto on every call rather than caching the snapshot.
     */
    override fun toString(): String {
        return createSnapshot().toString()
    }
}
