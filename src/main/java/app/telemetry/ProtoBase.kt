package app.telemetry

import app.direction.EventProto

/**
 * A session-replay event: its time, an optional value, and the protobuf form it is uploaded in.
 */
abstract class ProtoBase {
    @JvmField
    var timestamp: Long = 0L

    @JvmField
    var value: Long = 0L

    abstract fun toProto(): EventProto
}
