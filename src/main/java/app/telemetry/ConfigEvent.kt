package app.telemetry

import app.direction.EventProto
import app.direction.ViewUpdateProto
import app.viewlight.ItemMask

/** A view of the recorded tree whose state changed since the last frame: the view, without its children. */
internal class ConfigEvent(timestamp: Long, val id: Long, item: ItemMask) : SnapshotSource(timestamp) {
    val viewProto = SdkUtils.toViewProto(item).toBuilder().clearChildren().build()

    override fun createSnapshot(): EventProto = EventProto.newBuilder()
        .setViewUpdate(ViewUpdateProto.newBuilder().setTimestamp(timestamp).setId(id).setView(viewProto))
        .build()

    override fun toString() = createSnapshot().toString()
}
