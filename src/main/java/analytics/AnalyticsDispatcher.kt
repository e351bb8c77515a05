package analytics

import android.os.SystemClock
import events.ListenerEvent

/** Sends a player's analytics events to its listeners. */
class AnalyticsDispatcher {
    /** The listeners, released when the player is. */
    class ListenerSet {
        @JvmField
        val listeners = ArrayList<(Long, Int, ListenerEvent) -> Unit>()

        @JvmField
        var released = false

        fun release() {
            released = true
            listeners.clear()
        }
    }

    @JvmField
    val listenerSet = ListenerSet()

    fun eventTime(): Long = SystemClock.elapsedRealtime()

    fun sendEvent(time: Long, id: Int, event: ListenerEvent) {
        if (!listenerSet.released) listenerSet.listeners.forEach { it(time, id, event) }
    }
}
