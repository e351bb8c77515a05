package app.telemetry

import app.base.Builder
import app.base.Event

/** An event with no fields of its own ([EventBuilder] builds it). */
class SimpleEvent(builder: Builder) : Event(builder) {
    override fun logEvent() = LOGGER.e("SimpleEvent - type $type")
}
