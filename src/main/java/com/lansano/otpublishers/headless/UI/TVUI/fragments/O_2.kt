package com.lansano.otpublishers.headless.UI.TVUI.fragments

import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/**
 * A TV vendor screen as CheckedChangeDispatcher kind 2 reaches it: [h] the vendor, [g] and [i] the SDK, [X] whether its
 * consent switch sends UI events, to [l]. The tree has no such screen and nothing creates that kind; this is its
 * plainest form.
 */
open class O_2 : Fragment() {
    lateinit var h: JSONObject
    lateinit var g: OTPublishersHeadlessSDK
    lateinit var i: OTPublishersHeadlessSDK
    var X = false
    var l: UiEventListener? = null
}
