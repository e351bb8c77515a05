package channel

/** Sends events of a stream to its Dart listener. */
fun interface EventEmitter {
    fun emit(event: Any?)
}
