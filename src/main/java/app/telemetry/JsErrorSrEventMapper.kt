package app.telemetry

import app.direction.EventProto
import app.direction.JsErrorProto

/**
 * Maps one JsErrorEvent to an EventProto. The event timestamp is also copied into the base class
 * at construction.
 */
data class JsErrorSrEventMapper(val event: JsErrorEvent) : ProtoBase() {

    init {
        timestamp = event.timestamp
    }

    override fun toProto(): EventProto {
        val builder = EventProto.newBuilder()
        val jsErrorBuilder = JsErrorProto.newBuilder()

        // Null fields become "" or 0, so an absent value and an empty or zero value produce the
        // same proto.
        val message = event.message ?: ""
        jsErrorBuilder.c()
        JsErrorProto.setMessage(jsErrorBuilder.b as JsErrorProto, message)

        val source = event.source ?: ""
        jsErrorBuilder.c()
        JsErrorProto.setSource(jsErrorBuilder.b as JsErrorProto, source)

        val url = event.url ?: ""
        jsErrorBuilder.c()
        JsErrorProto.setUrl(jsErrorBuilder.b as JsErrorProto, url)

        val line = event.line ?: 0
        jsErrorBuilder.c()
        JsErrorProto.setLine(jsErrorBuilder.b as JsErrorProto, line)

        val column = event.column ?: 0
        jsErrorBuilder.c()
        JsErrorProto.setColumn(jsErrorBuilder.b as JsErrorProto, column)

        val stack = event.stack ?: ""
        jsErrorBuilder.c()
        JsErrorProto.setStack(jsErrorBuilder.b as JsErrorProto, stack)

        val elapsedTime = event.elapsedTime ?: 0L
        jsErrorBuilder.c()
        JsErrorProto.setElapsedTime(jsErrorBuilder.b as JsErrorProto, elapsedTime)

        jsErrorBuilder.c()
        // The timestamp is set directly because it has no null fallback.
        JsErrorProto.setTimestamp(jsErrorBuilder.b as JsErrorProto, event.timestamp)

        val jsError = jsErrorBuilder.a() as JsErrorProto
        builder.c()
        EventProto.setJsError(builder.b as EventProto, jsError)

        return builder.a() as EventProto
    }

    override fun toString(): String = "JsErrorSrEvent(event=$event)"
}
