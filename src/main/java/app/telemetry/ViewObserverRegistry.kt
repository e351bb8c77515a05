/*
 * Keeps observed entries in insertion order and adds one per first id. It detaches a view's
 * observer set from its tree observer and window callbacks, and lists the drawable keys ordered by
 * ViewZComparator.
 */
package app.telemetry

import android.view.View
import android.view.ViewStub
import callbacks.WindowCallbacks
import hooks.WindowHooks
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import app.windows.WindowUtils
import records.TrackedEntry

class ViewObserverRegistry(kind: Int) {

    val viewListeners = LinkedHashMap<Any, Any>()

    // Keyed by the entry's first id; later entries with the same id are ignored.
    fun register(entry: TrackedEntry) {
        // An entry with no ids is skipped.
        val id = entry.ids.firstOrNull() ?: return
        if (!viewListeners.containsKey(id)) viewListeners[id] = entry
    }

    fun detach(view: View) {
        // Removal and unhooking happen under the map lock, so a concurrent detach of the same view
        // finds nothing and returns.
        synchronized(viewListeners) {
            val observers = viewListeners.remove(view) as ObserverSet? ?: return
            view.viewTreeObserver.removeOnGlobalLayoutListener(observers.globalLayoutListener)
            view.viewTreeObserver.removeOnPreDrawListener(observers.preDrawListener)
            WindowUtils.findWindow(view)?.let { win ->
                WindowHooks.instance.run {
                    (WindowCallbacks.of(win).listeners as CopyOnWriteArrayList<Any?>?)
                        ?.remove(observers.windowCallback)
                }
            }
        }
    }

    fun visibleViews(): List<View> {
        val list = mutableListOf<View>()
        for (viewObj in viewListeners.keys) {
            val view = viewObj as View
            // A view is left out if it is detached, not VISIBLE, of zero size, a stub, or has
            // alpha below 0.001, so alpha 0.0005 is dropped.
            if (view.isAttachedToWindow && view.visibility == View.VISIBLE &&
                view.width > 0 && view.height > 0 && view.alpha >= 0.001f &&
                view !is ViewStub
            ) {
                list.add(view)
            }
        }
        val copy = list.toMutableList()
        return copy.sortedWith(ViewZComparator())
    }
}
