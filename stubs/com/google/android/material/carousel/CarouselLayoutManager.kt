// Stand-in: material's carousel layout manager, which the material version usable here (1.4.0: newer ones'
// resources need aapt2) lacks. Only what app.dispatch4.DispatchRunnable kind 9 calls: the refresh of the
// keylines after the carousel's size changed (obfuscated `l0`), which lays the items out again.
package com.google.android.material.carousel

import androidx.recyclerview.widget.RecyclerView

open class CarouselLayoutManager : RecyclerView.LayoutManager() {
    /** Size of the carousel the keylines were last computed for. */
    @JvmField
    var keylineSize = -1

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /** Refreshes the keylines for the current width and asks for a new layout. */
    fun l0() {
        keylineSize = width
        requestLayout()
    }
}
