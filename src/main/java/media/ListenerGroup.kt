package media

/** Listeners that get events by index; -1 sends to all. */
class ListenerGroup {
    @JvmField
    val listeners = ArrayList<(Any) -> Unit>()

    fun sendEvent(index: Int, event: Any) {
        if (index == -1) listeners.forEach { it(event) } else listeners[index](event)
    }
}
