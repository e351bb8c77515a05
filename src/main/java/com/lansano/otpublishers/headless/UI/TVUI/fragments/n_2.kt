package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/**
 * A TV consent screen as OnClickDispatcher kind 6 reaches it (L: its back action, which closes it) and
 * CheckedChangeDispatcher kind 1 (its group [j], the SDK [i], its list [X] and state [p0]). The tree has no such
 * screen (the TV screens in the build are other ones) and nothing creates those kinds; this is its plainest form.
 */
open class n_2 : DialogFragment() {
    lateinit var j: JSONObject
    lateinit var i: OTPublishersHeadlessSDK
    var X: M_2.ListController? = null
    var p0 = 0

    open fun L() = dismiss()
}
