package callbacks

import android.view.Window
import app.windows.WindowAttachListener
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the replay hooks into one window: [listeners] are told of each event the window's callback gets (a
 * MotionEvent for touches, null for layout and content changes), [decorViewListeners] wait for its decor view.
 * The window's callback is wrapped on first use (app.telemetry.ViewUtils.wrapWindowCallback).
 */
class WindowCallbacks {
    val listeners = CopyOnWriteArrayList<(Any?) -> Unit>()
    val decorViewListeners = CopyOnWriteArrayList<WindowAttachListener>()

    fun onEvent(event: Any?) {
        for (listener in listeners) {
            listener(event)
        }
    }

    fun onContentChanged() {
        for (listener in decorViewListeners) {
            listener.onContentChanged()
        }
        onEvent(null)
    }

    companion object {
        private val byWindow = WeakHashMap<Window, WindowCallbacks>()

        @JvmStatic
        fun of(window: Window): WindowCallbacks = synchronized(byWindow) {
            val callbacks = byWindow.getOrPut(window) { WindowCallbacks() }
            app.telemetry.ViewUtils.wrapWindowCallback(window)
            (window.callback as? app.telemetry.WindowCallbackAdapter)?.registry = callbacks
            callbacks
        }
    }
}
