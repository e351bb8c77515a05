package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener

/**
 * The TV consent container as its data-sync callback (DelegatingCallback's OTCallback role) reaches it: its context
 * (d), the banner in it (j, whose K() ends its progress), the app's UI event listener (f) and whether the app set one
 * (h), and the steps that show the preference center (N, M) or the banner (K). A placeholder until the TV container
 * enters the build.
 */
open class d_2 : Fragment() {
    open class Banner : Fragment() {
        open fun K() {}
    }

    @JvmField
    var d: Context? = null
    @JvmField
    var j: Banner? = null
    @JvmField
    var h: Any? = null
    @JvmField
    var f: UiEventListener? = null

    open fun N(shown: Boolean) {}

    open fun M(screen: Int) {}

    open fun K(data: Any?, fromBanner: Boolean, fromPreferenceCenter: Boolean) {}
}
