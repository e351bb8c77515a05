package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/**
 * A TV vendor screen as CheckedChangeDispatcher kind 5 reaches it: [j] the vendor, [i] the SDK, [X] whether its
 * consent switch sends UI events, to [l]. The tree has no such screen and nothing creates that kind; this is its
 * plainest form.
 */
open class O_2 : Fragment() {
    var j: JSONObject? = null
    var i: OTPublishersHeadlessSDK? = null
    var X = false
    var l: UiEventListener? = null
}
