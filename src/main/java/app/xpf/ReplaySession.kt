package app.xpf

/** The session replay's current session: its device facts, and the sink of its timeline's messages. */
interface ReplaySession {
    val deviceInfo: Any?
    val sink: Sink

    fun interface Sink {
        fun record(message: Any)
    }
}
