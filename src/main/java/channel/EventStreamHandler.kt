package channel

/** The platform side of an event stream: Dart starts listening with a sink, and stops. */
interface EventStreamHandler {
    fun onListen(arguments: Any?, events: EventEmitter?)

    fun onCancel()
}
