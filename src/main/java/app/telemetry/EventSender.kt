package app.telemetry

/** Sends the event of a finished touch gesture. */
fun interface EventSender {
    fun send(gesture: TouchGesture)
}
