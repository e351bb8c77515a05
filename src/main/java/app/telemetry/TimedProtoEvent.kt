/*
 * Wraps one ItemMask view as a timed frame event and builds an EventProto from it on demand.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.FrameProto
import app.viewlight.ItemMask

internal class TimedProtoEvent(
    timestampMs: Long,
    val frameTime: Long,
    val frameIndex: Int,
    item: ItemMask
) : SnapshotSource() {

    init {
        timestamp = timestampMs
    }

    /**
     * The view is converted once, so later changes to the item are not seen.
     */
    val viewProto = item.toProtoView()

    override fun createSnapshot(): EventProto {
        return EventProto.newBuilder().also { eventBuilder ->
            val frame = FrameProto.newBuilder().also { frameBuilder ->
                if (frameTime != -1L) frameBuilder.setFrameTime(frameTime)
                if (frameIndex != -1) frameBuilder.setFrameIndex(frameIndex)
                frameBuilder.setTimestamp(timestamp)
                frameBuilder.setView(viewProto)
            }.build()
            eventBuilder.setFrame(frame)
        }.build()
    }

    /**
     * Each call builds a fresh proto.
     */
    override fun toString() = createSnapshot().toString()
}
