// Stand-in: material's side sheet behaviour, which the material version usable here (1.4.0: newer ones'
// resources need aapt2) lacks. Only what app.dispatch4.DispatchRunnable kind 16 (its settling step) reads and
// calls, under their obfuscated names: the running settle animation [i], the state [h] (2 = settling) and the
// internal state change [w].
package com.google.android.material.sidesheet

import android.animation.ValueAnimator
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

open class SideSheetBehavior<V : View> : CoordinatorLayout.Behavior<V>() {
    @JvmField
    var i: ValueAnimator? = null

    @JvmField
    var h = 5

    fun w(state: Int) {
        h = state
    }
}
