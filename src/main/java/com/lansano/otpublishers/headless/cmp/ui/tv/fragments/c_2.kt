package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.fragments.M_2
import org.json.JSONObject

/**
 * A TV consent screen as OnClickDispatcher kind 15 reaches it (M: its back action, which closes it) and
 * CheckedChangeDispatcher kind 4 (its group [j], the SDK [i], its list [Y] and state [p0]). The tree has no such
 * screen (the TV screens in the build are other ones) and nothing creates those kinds; this is its plainest form.
 */
open class c_2 : DialogFragment() {
    var j: JSONObject? = null
    var i: OTPublishersHeadlessSDK? = null
    var Y: M_2.ListController? = null
    var p0 = 0

    open fun M() = dismiss()
}
