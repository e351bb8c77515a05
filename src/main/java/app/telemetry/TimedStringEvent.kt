/*
 * Wraps a name and timestamp as an event whose snapshot is an EventProto carrying a
 * TimedStringProto.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.TimedStringProto

internal class TimedStringEvent(
    private val name: String,
    timestamp: Long
) : SnapshotSource(timestamp) {
    override fun createSnapshot(): EventProto {
        val proto = EventProto.newBuilder()
        val eventProtoDto = TimedStringProto.newBuilder()
        eventProtoDto.setTimestamp(timestamp)
        eventProtoDto.setName(this.name)
        val event = eventProtoDto.build()
        proto.setTimedString(event)
        return proto.build()
    }

    /**
     * Builds a fresh proto on every call, so printing the event costs a full snapshot build.
     */
    override fun toString(): String {
        return createSnapshot().toString()
    }
}
