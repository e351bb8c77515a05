package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/**
 * A TV purpose screen as CheckedChangeDispatcher kind 3 reaches it: [k0] the group, [i] the SDK, [m0] the UI events'
 * listener, [o0] its list. The tree has no such screen and nothing creates that kind; this is its plainest form.
 */
open class W_2 : Fragment() {
    lateinit var k0: JSONObject
    lateinit var i: OTPublishersHeadlessSDK
    var m0: UiEventListener? = null
    var o0: M_2.ListController? = null
}
