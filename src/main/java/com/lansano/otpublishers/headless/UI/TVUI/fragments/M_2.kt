package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.Fragment

/** A TV vendor-details screen as the merged tasks reach it: r0 refreshes its list, y0 is its load state. */
open class M_2 : Fragment() {
    /** The screen's list, redrawn by [refresh]. */
    interface ListController {
        fun refresh()
    }

    var r0: ListController? = null
    var y0 = 0
}
