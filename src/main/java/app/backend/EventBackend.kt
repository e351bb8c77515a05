package app.backend

/** A transport backend: encodes an event for sending. */
fun interface EventBackend {
    fun encode(event: Any?): Any?
}
