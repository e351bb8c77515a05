/*
 * Converts a wrapped JsErrorEvent into an EventProto that carries a JsErrorProto, and copies the
 * event timestamp into the inherited field at construction. Null event fields become empty strings
 * or zeros, because protobuf builder setters do not accept null.
 */
package app.telemetry

import app.direction.EventProto
import app.direction.JsErrorProto

data class JsErrorSrEventMapper(val event: JsErrorEvent) : ProtoBase() {

    init {
        timestamp = event.timestamp
    }

    override fun toProto(): EventProto {
        val builder = EventProto.newBuilder()
        val jsErrorBuilder = JsErrorProto.newBuilder()

        val message = event.message ?: ""
        jsErrorBuilder.setMessage(message)

        val source = event.source ?: ""
        jsErrorBuilder.setSource(source)

        val url = event.url ?: ""
        jsErrorBuilder.setUrl(url)

        val line = event.line ?: 0
        jsErrorBuilder.setLine(line)

        val column = event.column ?: 0
        jsErrorBuilder.setColumn(column)

        val stack = event.stack ?: ""
        jsErrorBuilder.setStack(stack)

        val elapsedTime = event.elapsedTime ?: 0L
        jsErrorBuilder.setElapsedTime(elapsedTime)

        jsErrorBuilder.setTimestamp(event.timestamp)

        val jsError = jsErrorBuilder.build()
        builder.setJsError(jsError)

        return builder.build()
    }

    /**
     * Replaces the data-class default, so the text shows JsErrorSrEvent rather than the class
     * name.
     */
    override fun toString(): String = "JsErrorSrEvent(event=$event)"
}
