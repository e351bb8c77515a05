package events

import channel.EventStreamHandler

/** A source of events that stream handlers listen to. */
class EventSource {
    private val listeners = ArrayList<EventStreamHandler>()

    fun addListener(listener: EventStreamHandler) {
        listeners.add(listener)
    }
}
