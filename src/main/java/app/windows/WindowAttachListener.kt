package app.windows

import android.view.View
import android.view.Window
import callbacks.WindowCallbacks

/** Waits for a window's decor view: once the window's content has one, hands it on and stops waiting. */
class WindowAttachListener(
    val callbacks: WindowCallbacks,
    val window: Window,
    val onDecorView: (View) -> Unit,
) {
    fun onContentChanged() {
        val decorView = window.peekDecorView() ?: return
        callbacks.decorViewListeners.remove(this)
        onDecorView(decorView)
    }
}
