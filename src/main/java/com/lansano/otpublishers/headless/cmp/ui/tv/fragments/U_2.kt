package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.TVUI.fragments.M_2
import org.json.JSONObject

/**
 * A TV purpose screen as CheckedChangeDispatcher kind 6 reaches it: [m0] the group, [k] the SDK, [o0] the UI events'
 * listener, [q0] its list, [a] its log tag. The tree has no such screen and nothing creates that kind; this is its
 * plainest form.
 */
open class U_2 : Fragment() {
    var a: String? = null
    var m0: JSONObject? = null
    var k: OTPublishersHeadlessSDK? = null
    var o0: UiEventListener? = null
    var q0: M_2.ListController? = null
}
