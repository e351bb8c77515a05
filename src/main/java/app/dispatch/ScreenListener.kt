package app.dispatch

import android.view.View

/** Told when a window's root view comes (observe) or goes. */
interface ScreenListener {
    fun setViewObserved(view: View, observe: Boolean)
}
