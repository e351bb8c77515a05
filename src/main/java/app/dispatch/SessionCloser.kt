package app.dispatch

/** Closes a capture session: [finishClose] runs its [onClosed] once. */
class SessionCloser(private val onClosed: Runnable) {
    @JvmField
    var closed = false

    companion object {
        @JvmStatic
        fun finishClose(closer: SessionCloser) {
            if (closer.closed) return
            closer.closed = true
            closer.onClosed.run()
        }
    }
}
