package app.dispatch

/** Told when a capture session got configured or closed; it forwards to [listener]. */
class SessionStateCallback(private val listener: (String) -> Unit) {
    fun notifyConfigured(session: SessionStateCallback) = listener("configured")

    fun notifyClosed(session: SessionStateCallback) = listener("closed")
}
