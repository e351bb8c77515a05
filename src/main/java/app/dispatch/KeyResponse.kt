package app.dispatch

/** Waits for whether Flutter handled a key event: [complete] tells [onHandled]. */
class KeyResponse(private val onHandled: (Boolean) -> Unit) {
    fun complete(handled: Boolean) = onHandled(handled)
}
