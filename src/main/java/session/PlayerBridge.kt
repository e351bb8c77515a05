package session

import android.os.Handler
import mediacore.MediaEvent
import player.EventTask

/** A player session's bridge to its owner's core: its event handler, last event and listeners. */
class PlayerBridge(@JvmField val owner: Owner) {
    class Owner(@JvmField val core: Core)

    class Core(@JvmField val eventHandler: Handler) {
        @JvmField
        var lastEvent: MediaEvent? = null
        @JvmField
        val listenerSet = ListenerSet()
    }

    /** The listeners of the player, and the events queued for them by event kind. */
    class ListenerSet {
        @JvmField
        val listeners = ArrayList<(MediaEvent) -> Unit>()
        @JvmField
        val queued = ArrayList<Pair<Int, EventTask>>()

        fun queue(kind: Int, task: EventTask) {
            queued.add(kind to task)
            for (listener in listeners) task.invoke(listener)
        }
    }
}
