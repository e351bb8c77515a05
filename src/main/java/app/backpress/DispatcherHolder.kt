package app.backpress

import app.backpress.impl.BackDispatcher

/** Holds the [BackDispatcher] of an [OnBackPressedDispatcher]; back presses that no callback takes run its fallback. */
class DispatcherHolder(owner: OnBackPressedDispatcher) {
    @JvmField
    val dispatcher = BackDispatcher(owner.onBackPressed)
}
