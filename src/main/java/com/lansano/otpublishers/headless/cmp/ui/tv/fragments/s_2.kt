package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.fragment.app.Fragment
import org.json.JSONObject
import com.lansano.otpublishers.headless.UI.TVUI.fragments.M_2

/** A TV vendor list screen as the merged tasks reach it: s0_3 refreshes its list, x0 is its load state. */
open class s_2 : Fragment() {
    var s0_3: M_2.ListController? = null
    var x0 = 0
    /** The UI property the screen's disclosures are shown with. */
    @JvmField
    var A0: Any? = null

    /** The vendor disclosure that the screen shows, from the fetched disclosure JSON. */
    open fun H(uiProperty: Any?, disclosure: JSONObject): JSONObject? = disclosure

    companion object {
        /** The UI property of the screen, when one was set. */
        @JvmField
        var D0: Any? = null
    }
}
