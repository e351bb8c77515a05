package com.lansano.otpublishers.headless.UI.TVUI.fragments

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/**
 * The legacy TV container as its consent save (DispatchTask kind 4) reaches it: [e_2] the SDK that
 * saves, [f] the app's UI event listener.
 */
open class i_2 : BottomSheetDialogFragment() {
    lateinit var e_2: OTPublishersHeadlessSDK
    @JvmField
    var f: UiEventListener? = null

    /** 0 opens the banner, else the preference center; [k] the app's configuration. */
    @JvmField
    var g = 0

    @JvmField
    var k: com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration? = null
}
