package app.view

import android.view.View
import app.support.DispatchHandler

/** Prepares a view for the animation that its updater runs: shown, from transparent. */
object ViewAnimator {
    @JvmStatic
    fun animate(view: View, handler: DispatchHandler) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.tag = handler
    }
}
