/*
 * Sends a timed custom-variable event. For each message it wraps name and timestamp in
 * CustomVarTimed, copies the resulting key and value onto the event built with id 19, and
 * dispatches that event on the core's event sink.
 */
package app.analytics

import androidx.core.util.Consumer
import app.consent2.PdfxHandler
import app.customvar.CustomVarTimed
import app.telemetry.DynamicVariableEventFactory as TimedEvent
import app.xpf.XpfMessage

class TimedEventConsumer(
    val name: String,
    val timestamp: Long
) : Consumer<Any> {
    override fun accept(input: Any) {
        val core = (input as XpfMessage).core
        val timedEvent = CustomVarTimed(name, timestamp)
        val event = PdfxHandler.createEvent(core.eventsBuildersFactory, 19) as TimedEvent
        event.key = timedEvent.key
        event.value = timedEvent.value
        core.eventSink.dispatch(event)
    }
}
