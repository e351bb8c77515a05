/*
 * Wraps a Long value and turns it into an EventProto that carries either a tick or a time message,
 * depending on which constructor built it; toString prints that proto.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.TickProto
import app.direction.TimeProto

class ProtoValue : ProtoBase {
    val variant: Int

    constructor() : super() {
        variant = 0
    }

    constructor(value: Long) : super() {
        variant = 1
        this.value = value
    }

    override fun toProto(): EventProto {
        // Variant 0 comes only from the no-argument constructor and yields a tick; variant 1, set
        // by the Long constructor, yields a time.
        return when (variant) {
            0 -> EventProto.newBuilder().setTick(
                TickProto
                    .newBuilder()
                    .setValue(value)
                    .build(),
            ).build()
            else -> EventProto.newBuilder().setTime(
                TimeProto
                    .newBuilder()
                    .setValue(value)
                    .build(),
            ).build()
        }
    }

    override fun toString(): String {
        val snapshot = toProto().toString()
        return when {
            else -> snapshot
        }
    }
}
