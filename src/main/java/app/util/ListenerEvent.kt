package app.util

/** An event told to one listener. */
interface ListenerEvent {
    fun invoke(n: Any?)
}
