/*
 * Wraps one crash record as a telemetry event and turns it into an EventProto that carries a
 * CrashSrMessage.
 */
package app.telemetry

import app.direction.CrashSrMessage
import app.direction.EventProto

data class CrashSrEvent(val currentTimestamp: Long, val crashId: Long, val relativeTime: Long, val errorSource: String) : BaseEvent() {

    init {
        // toProto reads the inherited timestamp, so it must be set here before any serialization.
        timestamp = currentTimestamp
    }

    override fun toProto(): EventProto {
        val crashPayload = CrashSrMessage.newBuilder()
            .setCurrentTimestamp(timestamp)
            .setCrashId(crashId)
            .setRelativeTime(relativeTime)
            .setErrorSource(errorSource)
            .build()
        val payload = EventProto.newBuilder()
            .setCrashSrEvent(crashPayload)
            .build()
        return payload
    }
}
