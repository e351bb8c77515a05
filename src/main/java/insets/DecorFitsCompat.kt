package insets

import android.view.Window

/** Sets whether a window's content fits the system bars, as the platform's own call does. */
object DecorFitsCompat {
    @JvmStatic
    fun setForApi35(window: Window, decorFitsSystemWindows: Boolean) = window.setDecorFitsSystemWindows(decorFitsSystemWindows)

    @JvmStatic
    fun setForApi30(window: Window, decorFitsSystemWindows: Boolean) = window.setDecorFitsSystemWindows(decorFitsSystemWindows)
}
