/*
 * Keeps up to 1000 screenshotters by view id, and when an entry leaves without a replacement,
 * detaches that id's pre-draw listener from the view's tree observer and drops it from the owner's
 * listeners.
 */
package app.telemetry

import android.util.LruCache
import app.consent2.EventSink

internal class PreDrawListenerCache(private val owner: EventSink) : LruCache<Long, ViewScreenshotter>(1000) {
    override fun entryRemoved(evicted: Boolean, key: Long, oldValue: ViewScreenshotter, newValue: ViewScreenshotter?) {
        // A null newValue means the entry was evicted or removed rather than replaced by put, so a
        // replaced entry keeps its listener attached.
        if (newValue == null) {
            try {
                val listener = owner.listeners[key]
                if (listener != null) {
                    val view = oldValue.viewRef.get()
                    if (view != null) {
                        owner.listeners.remove(key)
                        view.viewTreeObserver?.removeOnPreDrawListener(listener)
                    }
                }
            } catch (e: Throwable) {
                // detaching the listener is best effort
            }
        }
    }
}
