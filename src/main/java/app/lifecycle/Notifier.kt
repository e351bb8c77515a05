package app.lifecycle

/** Hands each dispatched payload to the registered [listeners]. */
object Notifier {
    @JvmField
    val listeners: MutableList<(Any?) -> Unit> = java.util.concurrent.CopyOnWriteArrayList()

    @JvmStatic
    fun dispatch(payload: Any?) = listeners.forEach { it(payload) }
}
