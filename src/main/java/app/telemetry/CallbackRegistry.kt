package app.telemetry

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The touch listeners of the resumed activity, held weakly so that the registry alone keeps none alive.
 */
class CallbackRegistry {
    val listeners = CopyOnWriteArrayList<WeakReference<TouchListener>>()

    /** Drops [listener], and any entry whose listener is gone. */
    fun remove(listener: TouchListener) {
        listeners.removeAll { it.get() == null || it.get() === listener }
    }
}
