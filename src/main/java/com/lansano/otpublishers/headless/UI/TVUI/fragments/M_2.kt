package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.Fragment
import org.json.JSONObject

/** A TV vendor-details screen as the merged tasks reach it: r0 refreshes its list, y0 is its load state. */
open class M_2 : Fragment() {
    /** The screen's list, redrawn by [refresh]; [e_2] and [f] hold the vendor disclosure it shows. */
    abstract class ListController {
        @JvmField
        var e_2: JSONObject? = null
        @JvmField
        var f: JSONObject? = null

        abstract fun refresh()
    }

    var r0: ListController? = null
    var y0 = 0

    /** The vendor disclosure that the screen shows, from the fetched disclosure JSON. */
    open fun H(uiProperty: Any?, disclosure: JSONObject): JSONObject = disclosure
}
