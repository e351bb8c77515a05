package app.events

import android.util.Log

/** Hears that an event was scheduled, or why not; a listener that only logs needs nothing of its own. */
interface EventCallback {
    fun complete(error: Exception?) {
        if (error != null) Log.w("EventCallback", "event not scheduled", error)
    }
}
